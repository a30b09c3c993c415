package symeto.appdataanalysis.entity;

public class EventProperty {
	private String property = "";

	public String getProperty() {
		// nothing put yet: no trailing "$" to strip
		if (property.isEmpty()) {
			return property;
		}
		return property.substring(0, property.length() - 1);
	}

	/**
	 * Appends "name:value$". For example, a:1 then b:2 reads back as "a:1$b:2".
	 */
	public void put(String name, String value) {
		property += name + ":" + value + "$";
	}

}
