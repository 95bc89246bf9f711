/*
 * Holds one named result: a code and a message plus, depending on the constructor used, an int
 * type, a string value, or a label with an arbitrary payload and an optional tag. Fields that a
 * constructor does not set keep their defaults: -1 for type, an empty string for tag, and null for
 * the rest. Only tag, value and extra can change after construction.
 */
package unnamed;

public class ApiResult {
    private String name = null;
    private int code = -1;
    private String message = null;
    private String value = null;
    private int type = -1;
    private String label = null;
    /**
     * Untyped; callers must cast it to whatever type the producer stored.
     */
    private Object payload = null;
    /**
     * Starts as an empty string rather than null, so getTag returns null only if a constructor or
     * setTag was given null.
     */
    private String tag = "";
    private String extra = null;

    public ApiResult(String name, int type, int code, String message) {
        super();
        this.name = name;
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public ApiResult(String name, String value, int code, String message) {
        super();
        this.name = name;
        this.value = value;
        this.code = code;
        this.message = message;
    }

    public ApiResult(String name, String label, Object payload, int code, String message) {
        super();
        this.name = name;
        this.label = label;
        this.payload = payload;
        this.code = code;
        this.message = message;
    }

    public ApiResult(String name, String label, Object payload, String tag, int code, String message) {
        super();
        this.name = name;
        this.label = label;
        this.payload = payload;
        this.tag = tag;
        this.code = code;
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
