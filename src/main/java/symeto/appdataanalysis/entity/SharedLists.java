/*
 * Two static raw ArrayLists, made at class load, shared process-wide, unsynchronized.
 */
package symeto.appdataanalysis.entity;

import java.util.ArrayList;
import java.util.List;

public final class SharedLists {
	public static List items = new ArrayList();
	public static List records = new ArrayList();
}
