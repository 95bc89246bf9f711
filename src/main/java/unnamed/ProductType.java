/*
 * Product kinds, each holding a category, a subcategory and a third number exposed by getPoints
 * and getServiceCode. fromCode splits a six-digit code into category (code / 10000) and
 * subcategory (code % 10000), then maps the pair to a constant. Base constants such as MEMBERSHIP
 * carry subcategory 0 and serve as fallbacks for unlisted subcategories.
 */
package unnamed;

public enum ProductType {
    /**
     * Categories 10 to 60 match the cases in fromCode. fromCode never returns TICKET,
     * PAYMENT_YELOPAY or PAYMENT_HANDPHONE.
     */
    TICKET(10, 0, 0), MEMBERSHIP(20, 0, 0), COUPON(30, 0, 0), PAYMENT(40, 0, 0),

    TICKET_TRANSPORTAION_AIRLINE(10, 1010, 0), TICKET_TRANSPORTAION_TRAIN(10, 1020, 0), TICKET_SPORTS_TYPE1(10, 2010,
            0), TICKET_SPORTS_TYPE2(10, 2020, 0), TICKET_EVENT(10, 3010,
            0), TICKET_ACCOMODATION(10, 4010, 0), TICKET_GENERAL(10, 5010,
            0), MEMBERSHIP_NORMAL(20, 1010, 0), MEMBERSHIP_CPG(20, 2010,
            4), MEMBERSHIP_MCOM(20, 3010, 9), MEMBERSHIP_INPUT(20, 4010,
            0), COUPON_NORMAL(30, 1010, 0), COUPON_PNC(30, 2010,
            14), COUPON_CPG(30, 3010, 4), PAYMENT_ONLINE(40, 1010,
            6), PAYMENT_APPCARD(40, 2010, 12), PAYMENT_PAYPAL(40, 3010,
            11), PAYMENT_PNC(40, 4010, 14), PAYMENT_YELOPAY(40, 0,
            0), PAYMENT_HANDPHONE(40, 0, 0), STAMP(50, 1010, 15), INSURANCE(60, 1010, 99), NONE(0, 0, 0);
    
    private final int category;
    private final int subcategory;
    private final int points;
    
    /**
     * percentOfPoints is stored as points.
     */
    ProductType(int category, int subcategory, int percentOfPoints)
    {
        this.category = category;
        this.subcategory = subcategory;
        this.points = percentOfPoints;
    }
    
    public final int getCategory()
    {
        return category;
    }
    
    public final int getSubcategory()
    {
        return subcategory;
    }
    
    public final int getPoints()
    {
        return points;
    }

    /** The ticket's TKT_SERVICE_CODE (the value getPoints returns). */
    public final int getServiceCode()
    {
        return points;
    }

    /** The ticket's TKT_TYPE (the category). */
    public final int getType()
    {
        return category;
    }

    /** The ticket's TKT_SUBTYPE (the subcategory). */
    public final int getSubtype()
    {
        return subcategory;
    }
    
    public static ProductType fromCode(int code)
    {
        // Codes outside 100000..999999 give NONE. For example, 201010 gives category 20 and sub
        // 1010, which is MEMBERSHIP_NORMAL.
        if(code>99999 && code<1000000)
        {
            int category = code/10000;
            int sub = code%10000;
            if(sub<0 || sub>10000) {
                sub = 0;
            }
            
            switch(category) {
                case 10: 
                {
                    switch(sub) {
                    case 1010: return TICKET_TRANSPORTAION_AIRLINE;
                    case 1020: return TICKET_TRANSPORTAION_TRAIN;
                    case 2010: return TICKET_SPORTS_TYPE1;
                    case 2020: return TICKET_SPORTS_TYPE2;
                    case 3010: return TICKET_EVENT;
                    case 4010: return TICKET_ACCOMODATION;
                    // 5010 and any unlisted ticket subcategory both give TICKET_GENERAL.
                    case 5010:
                    default: return TICKET_GENERAL;
                    }
                }
                case 20:
                {
                    switch (sub) {
                    case 1010: return MEMBERSHIP_NORMAL;
                    case 2010: return MEMBERSHIP_CPG;
                    case 3010: return MEMBERSHIP_MCOM;
                    case 4010: return MEMBERSHIP_INPUT;
                    // Unlisted subcategories fall back to the base constant; for example, 209999
                    // gives MEMBERSHIP.
                    default: return MEMBERSHIP;
                    }
                }
                case 30:  
                {
                    switch (sub) {
                    case 1010: return COUPON_NORMAL;
                    case 2010: return COUPON_PNC;
                    case 3010: return COUPON_CPG;
                    default: return COUPON;
                    }
                }
                case 40:
                {
                    switch (sub) {
                    case 1010: return PAYMENT_ONLINE;
                    case 2010: return PAYMENT_APPCARD;
                    case 3010: return PAYMENT_PAYPAL;
                    case 4010: return PAYMENT_PNC;
                    default: return PAYMENT;
                    }
                }
                // Stamp and insurance ignore the subcategory, so 501234 still gives STAMP.
                case 50: return STAMP;
                case 60: return INSURANCE;
                // An in-range code with an unlisted category gives NONE; for example, 150000 is
                // category 15.
                default: return NONE;
            }
        }
        
        return NONE;
    }
}
