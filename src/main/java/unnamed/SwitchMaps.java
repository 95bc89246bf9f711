/*
 * Builds two lookup tables that turn enum ordinals into small case numbers for switch statements,
 * one for ProductType and one for ComponentType. Each array is sized to its enum's value count and
 * starts filled with zero, so any constant not assigned here maps to 0.
 */
package unnamed;

public class SwitchMaps
{
    /**
     * Example: productTypeCases[COUPON_NORMAL.ordinal()] is 10, while TICKET and MEMBERSHIP are
     * never assigned and stay 0.
     */
    public static final int[] productTypeCases = new int[ProductType.values().length];
    public static final int[] fieldTypeCases;

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one absent constant leaves
        // that slot at 0 without stopping the assignments after it.
        try {
            productTypeCases[ProductType.TICKET_TRANSPORTAION_AIRLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_TRANSPORTAION_TRAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_SPORTS_TYPE1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_SPORTS_TYPE2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_EVENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_ACCOMODATION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.TICKET_GENERAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.MEMBERSHIP_CPG.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.MEMBERSHIP_MCOM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            productTypeCases[ProductType.COUPON_NORMAL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // Assigned in the static block rather than at its declaration, which a blank final static
        // field allows as long as it is set exactly once here.
        fieldTypeCases = new int[ComponentType.values().length];
        try {
            fieldTypeCases[ComponentType.image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypeCases[ComponentType.icon.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypeCases[ComponentType.date.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypeCases[ComponentType.time.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypeCases[ComponentType.text.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
