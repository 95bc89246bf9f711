/*
 * Lists network kinds, each paired with a two-digit code string returned by getCode(), with NA as
 * "99".
 */
package unnamed;

enum NetworkType {
    NoService("01"),
    Emergency("02"), GSM("03"),
    GPRS("04"), EDGE("05"),
    UMTS("06"), HSDPA("07"),
    HSUPA("08"), HSPA("09"),
    WIFI("10"), LTE("11"),
    NA("99");
    private String code;

    private NetworkType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
