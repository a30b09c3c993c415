/*
 * Holds one preference handle and one editor in static fields, so only one file is open at a time
 * for all callers. Callers open a file (null selects "data"), read or write strings, and then call
 * closeSharePre to commit and drop both handles.
 */
package symeto.appdataanalysis.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePre {
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void closeSharePre() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
        sp = null;
    }

    public static void openReadSharePre(Context context, String file_name) {
        if (file_name == null) {
            file_name = "data";
        }
        sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
    }

    public static void openWriteSharePre(Context context, String file_name) {
        openReadSharePre(context, file_name);
        editor = sp.edit();

    }

    /**
     * A file must be open first; an absent key yields an empty string.
     */
    public static String readData(String dataName) {

        String read_data = "";
        if (sp.contains(dataName)) {
            read_data = sp.getString(dataName, "");
        }
        return read_data;
    }

    public static String readDataString(String dataName, String defValue) {
        return sp.getString(dataName, defValue);
    }

    /**
     * Needs openWriteSharePre first, and values stay in the editor until closeSharePre commits
     * them.
     */
    public static void writeData(String dataName, String dataValue) {
        editor.putString(dataName, dataValue);
    }
}
