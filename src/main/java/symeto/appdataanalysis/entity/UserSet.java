/*
 * Each put appends "||userset::name::value" to userPro; repeated names accumulate, nothing resets.
 */
package symeto.appdataanalysis.entity;

public class UserSet {
	private String userPro = "";

	public String getUserPro() {
		return userPro;
	}

	public void put(String name, String value) {
		userPro += "||userset::" + name + "::" + value;
	}

}
