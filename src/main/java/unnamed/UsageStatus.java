/*
 * Usage states with integer codes; fromCode maps the codes 0 to 3 back to their constants.
 */
package unnamed;

public enum UsageStatus {
    NONE(0),
    USED(1),
    CANCELLED(2),
    EXPRIED(3);
    
    private int code;
    
    UsageStatus(int code) {
        this.code = code;
    }
    
    public int getValue() {
        return code;
    }
    
    public static UsageStatus fromCode(int code){
        switch (code) {
            case 0:
                return NONE;
            case 1:
                return USED;
            case 2:
                return CANCELLED;
            case 3:
                return EXPRIED;
            // Any other code, such as -1 or 4, falls back to NONE, the same result as code 0.
            default:
                return NONE;
        }
    }
}
