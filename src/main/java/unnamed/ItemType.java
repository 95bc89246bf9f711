/*
 * Item kinds paired with the fieldTypeCode string that SkinItem uses to choose a factory; none
 * carries a null code.
 */
package unnamed;

public enum ItemType {

		none(null), barcode("001"), button("002"), datetime("003"), geofence("004"), image("005"), text("007"), icon("008");

		private final String value;

		ItemType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
}
