/*
 * Builds, once at class load, a set of string-to-string maps that rename field keys for each kind
 * of pass into target names, plus an index that picks one of those maps by ProductType. Keys are
 * field identifiers such as FLIGHT_NUMBER or LABEL1. Values follow one pattern: an area (TITLE,
 * MAIN_TOP, MAIN_MIDDLE, MAIN_BOTTOM, MAIN_AUXn), a role (LABEL or VALUEn) and a column letter.
 * commonLabels is public and kept outside the per-type index, and several product types share one
 * map object.
 */
package unnamed;

import java.util.HashMap;

public class TicketFieldMaps {
    /**
     * Public and mutable; each of its seven keys maps to itself.
     */
    public static HashMap<String, String> commonLabels;
    /**
     * Shared by TICKET and TICKET_GENERAL in labelsByType, as sportsLabels is shared by both
     * sports types.
     */
    private static HashMap<String, String> ticketLabels;
    private static HashMap<String, String> accommodationLabels;
    private static HashMap<String, String> eventLabels;
    private static HashMap<String, String> sportsLabels;
    private static HashMap<String, String> airlineLabels;
    private static HashMap<String, String> trainLabels;
    private static HashMap<String, String> membershipLabels;
    private static HashMap<String, String> mcomMembershipLabels;
    private static HashMap<String, String> cpgMembershipLabels;
    private static HashMap<String, String> couponLabels;
    private static HashMap<String, String> cpgCouponLabels;
    private static HashMap<String, String> pncCouponLabels;
    /**
     * Public index from ProductType to one of the private maps. get returns null for a type that
     * is not put below, whereas COUPON_PNC returns an empty map. Because the maps are shared by
     * reference, a change made through one type's entry shows under every type that points to the
     * same map.
     */
    public static HashMap<ProductType, HashMap<String, String>> labelsByType;

    static {
        // The per-type maps are all created before labelsByType is filled, since put stores the
        // field's current value and a field not yet assigned would put null.
        TicketFieldMaps.commonLabels = new HashMap<String, String>();
        TicketFieldMaps.commonLabels.put("TITLE_LABEL", "TITLE_LABEL");
        TicketFieldMaps.commonLabels.put("TITLE_ICON", "TITLE_ICON");
        TicketFieldMaps.commonLabels.put("ABSTRACT_LABEL", "ABSTRACT_LABEL");
        TicketFieldMaps.commonLabels.put("ABSTRACT_ICON", "ABSTRACT_ICON");
        TicketFieldMaps.commonLabels.put("ABSTRACT_VALUE1", "ABSTRACT_VALUE1");
        TicketFieldMaps.commonLabels.put("ABSTRACT_VALUE2", "ABSTRACT_VALUE2");
        TicketFieldMaps.commonLabels.put("ABSTRACT_AREA_BG", "ABSTRACT_AREA_BG");
        TicketFieldMaps.ticketLabels = new HashMap<String, String>();
        TicketFieldMaps.ticketLabels.put("TITLE_VALUE1", "TITLE_VALUE1");
        // Generic tickets rename TEXT1 and TEXT2 to the first top and bottom value targets; any
        // other key except TITLE_VALUE1 returns null.
        TicketFieldMaps.ticketLabels.put("TEXT1", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.ticketLabels.put("TEXT2", "MAIN_BOTTOM_VALUE1_a");
        (TicketFieldMaps.accommodationLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Each LABELn pairs with the value key after it in the same column, e.g. LABEL2 goes to
        // MAIN_BOTTOM_LABEL_a and CHECK_IN_DATE to MAIN_BOTTOM_VALUE1_a.
        TicketFieldMaps.accommodationLabels.put("FACILITY_NAME", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.accommodationLabels.put("MAIN_TOP_VALUE2_a", "MAIN_TOP_VALUE2_a");
        TicketFieldMaps.accommodationLabels.put("LABEL1", "MAIN_AUX1_LABEL_a");
        TicketFieldMaps.accommodationLabels.put("GUEST_NAME", "MAIN_AUX1_VALUE1_a");
        TicketFieldMaps.accommodationLabels.put("LABEL2", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.accommodationLabels.put("CHECK_IN_DATE", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.accommodationLabels.put("LABEL3", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.accommodationLabels.put("CHECK_OUT_DATE", "MAIN_BOTTOM_VALUE1_b");
        // Entries whose key equals their value let a key that is already a target name resolve to
        // itself.
        TicketFieldMaps.accommodationLabels.put("MAIN_AUX2_LABEL_a", "MAIN_AUX2_LABEL_a");
        TicketFieldMaps.accommodationLabels.put("MAIN_AUX2_VALUE1_a", "MAIN_AUX2_VALUE1_a");
        (TicketFieldMaps.eventLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // CONCERT_LABEL and EVENT_NAME both map to MAIN_TOP_VALUE1_a, so two source keys share one
        // target; only the values repeat, never the keys.
        TicketFieldMaps.eventLabels.put("CONCERT_LABEL", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.eventLabels.put("EVENT_NAME", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.eventLabels.put("VENUE", "MAIN_TOP_VALUE2_a");
        TicketFieldMaps.eventLabels.put("START_DATE", "MAIN_TOP_VALUE3_a");
        // Numbering starts at LABEL3 and this map has no LABEL1 or LABEL2 entry, so those keys
        // return null for events.
        TicketFieldMaps.eventLabels.put("LABEL3", "MAIN_MIDDLE_LABEL_b");
        TicketFieldMaps.eventLabels.put("MAIN_MIDDLE_VALUE1_b", "MAIN_MIDDLE_VALUE1_b");
        TicketFieldMaps.eventLabels.put("MAIN_MIDDLE_VALUE2_b", "MAIN_MIDDLE_VALUE2_b");
        TicketFieldMaps.eventLabels.put("LABEL4", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.eventLabels.put("FLOOR_INFORMATION", "MAIN_BOTTOM_VALUE1_b");
        TicketFieldMaps.eventLabels.put("LABEL5", "MAIN_BOTTOM_LABEL_c");
        TicketFieldMaps.eventLabels.put("BLOCK_INFORMATION", "MAIN_BOTTOM_VALUE1_c");
        TicketFieldMaps.eventLabels.put("LABEL6", "MAIN_AUX1_LABEL_b");
        TicketFieldMaps.eventLabels.put("ROW_INFORMATION", "MAIN_AUX1_VALUE1_b");
        TicketFieldMaps.eventLabels.put("LABEL7", "MAIN_AUX1_LABEL_c");
        TicketFieldMaps.eventLabels.put("SEAT_INFORMATION", "MAIN_AUX1_VALUE1_c");
        (TicketFieldMaps.sportsLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Column b and c pairs repeat across two areas: LABEL1 and DOOR_INFORMATION go to bottom
        // column b, and LABEL3 and ROW_INFORMATION go to aux1 column b.
        TicketFieldMaps.sportsLabels.put("HOME_TEAM_NAME", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.sportsLabels.put("VENUE", "MAIN_TOP_VALUE2_a");
        TicketFieldMaps.sportsLabels.put("START_DATE", "MAIN_TOP_VALUE3_a");
        TicketFieldMaps.sportsLabels.put("LABEL1", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.sportsLabels.put("DOOR_INFORMATION", "MAIN_BOTTOM_VALUE1_b");
        TicketFieldMaps.sportsLabels.put("LABEL2", "MAIN_BOTTOM_LABEL_c");
        TicketFieldMaps.sportsLabels.put("SECTION_INFORMATION", "MAIN_BOTTOM_VALUE1_c");
        TicketFieldMaps.sportsLabels.put("LABEL3", "MAIN_AUX1_LABEL_b");
        TicketFieldMaps.sportsLabels.put("ROW_INFORMATION", "MAIN_AUX1_VALUE1_b");
        TicketFieldMaps.sportsLabels.put("LABEL4", "MAIN_AUX1_LABEL_c");
        TicketFieldMaps.sportsLabels.put("SEAT_INFORMATION", "MAIN_AUX1_VALUE1_c");
        (TicketFieldMaps.airlineLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Origin and arrival take middle columns a and c, with the airport code in VALUE2 and the
        // place name in VALUE3. VALUE1 of each column is reachable only through its identity key.
        TicketFieldMaps.airlineLabels.put("LABEL1", "MAIN_TOP_LABEL_a");
        TicketFieldMaps.airlineLabels.put("FLIGHT_NUMBER", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.airlineLabels.put("LABEL2", "MAIN_MIDDLE_LABEL_a");
        TicketFieldMaps.airlineLabels.put("ORIGIN_AIRPORT_CODE", "MAIN_MIDDLE_VALUE2_a");
        TicketFieldMaps.airlineLabels.put("ORIGIN", "MAIN_MIDDLE_VALUE3_a");
        TicketFieldMaps.airlineLabels.put("LABEL3", "MAIN_MIDDLE_LABEL_c");
        TicketFieldMaps.airlineLabels.put("ARRIVAL_AIRPORT_CODE", "MAIN_MIDDLE_VALUE2_c");
        TicketFieldMaps.airlineLabels.put("DESTINATION", "MAIN_MIDDLE_VALUE3_c");
        TicketFieldMaps.airlineLabels.put("MAIN_MIDDLE_VALUE1_c", "MAIN_MIDDLE_VALUE1_c");
        TicketFieldMaps.airlineLabels.put("MAIN_MIDDLE_VALUE1_a", "MAIN_MIDDLE_VALUE1_a");
        TicketFieldMaps.airlineLabels.put("LABEL6", "MAIN_AUX1_LABEL_a");
        TicketFieldMaps.airlineLabels.put("PASSENGER_NAME", "MAIN_AUX1_VALUE1_a");
        // These identity keys reach targets that no named field maps to, such as the second bottom
        // value in columns a and c.
        TicketFieldMaps.airlineLabels.put("MAIN_BOTTOM_LABEL_a", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.airlineLabels.put("MAIN_BOTTOM_VALUE1_a", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.airlineLabels.put("MAIN_BOTTOM_VALUE2_a", "MAIN_BOTTOM_VALUE2_a");
        TicketFieldMaps.airlineLabels.put("LABEL8", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.airlineLabels.put("GATE_INFORMATION", "MAIN_BOTTOM_VALUE1_b");
        TicketFieldMaps.airlineLabels.put("LABEL9", "MAIN_BOTTOM_LABEL_c");
        TicketFieldMaps.airlineLabels.put("SEAT_INFORMATION", "MAIN_BOTTOM_VALUE1_c");
        TicketFieldMaps.airlineLabels.put("MAIN_BOTTOM_VALUE2_c", "MAIN_BOTTOM_VALUE2_c");
        (TicketFieldMaps.trainLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Train targets start in top column b: DEPARTURE_DATE reaches VALUE1_b and
        // BUS_TRAIN_NUMBER reaches VALUE3_b, while VALUE2_b, VALUE4_b and VALUE5_b have only
        // identity keys.
        TicketFieldMaps.trainLabels.put("DEPARTURE_DATE", "MAIN_TOP_VALUE1_b");
        TicketFieldMaps.trainLabels.put("MAIN_TOP_VALUE2_b", "MAIN_TOP_VALUE2_b");
        TicketFieldMaps.trainLabels.put("BUS_TRAIN_NUMBER", "MAIN_TOP_VALUE3_b");
        TicketFieldMaps.trainLabels.put("MAIN_TOP_VALUE4_b", "MAIN_TOP_VALUE4_b");
        TicketFieldMaps.trainLabels.put("MAIN_TOP_VALUE5_b", "MAIN_TOP_VALUE5_b");
        TicketFieldMaps.trainLabels.put("MAIN_MIDDLE_VALUE1_b", "MAIN_MIDDLE_VALUE1_b");
        TicketFieldMaps.trainLabels.put("MAIN_MIDDLE_VALUE1_a", "MAIN_MIDDLE_VALUE1_a");
        // Middle columns a and b each hold a name in VALUE2, an identity VALUE3 and a code in
        // VALUE4, e.g. ORIGIN goes to VALUE2_a and ORIGIN_CODE to VALUE4_a.
        TicketFieldMaps.trainLabels.put("LABEL2", "MAIN_MIDDLE_LABEL_a");
        TicketFieldMaps.trainLabels.put("ORIGIN", "MAIN_MIDDLE_VALUE2_a");
        TicketFieldMaps.trainLabels.put("MAIN_MIDDLE_VALUE3_a", "MAIN_MIDDLE_VALUE3_a");
        TicketFieldMaps.trainLabels.put("ORIGIN_CODE", "MAIN_MIDDLE_VALUE4_a");
        TicketFieldMaps.trainLabels.put("LABEL3", "MAIN_MIDDLE_LABEL_b");
        TicketFieldMaps.trainLabels.put("DESTINATION", "MAIN_MIDDLE_VALUE2_b");
        TicketFieldMaps.trainLabels.put("MAIN_MIDDLE_VALUE3_b", "MAIN_MIDDLE_VALUE3_b");
        TicketFieldMaps.trainLabels.put("DESTINATION_CODE", "MAIN_MIDDLE_VALUE4_b");
        TicketFieldMaps.trainLabels.put("MAIN_BOTTOM_LABEL_a", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.trainLabels.put("PASSENGER_NAME", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.trainLabels.put("MAIN_BOTTOM_LABEL_b", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.trainLabels.put("MAIN_BOTTOM_VALUE1_b", "MAIN_BOTTOM_VALUE1_b");
        (TicketFieldMaps.membershipLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Shared by MEMBERSHIP, MEMBERSHIP_NORMAL and MEMBERSHIP_INPUT; the MCOM and CPG variants
        // get maps of their own.
        TicketFieldMaps.membershipLabels.put("MEMBERSHIP_TITLE", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.membershipLabels.put("LABEL1", "MAIN_AUX1_LABEL_a");
        TicketFieldMaps.membershipLabels.put("CARD_NUMBER", "MAIN_AUX1_VALUE1_a");
        TicketFieldMaps.membershipLabels.put("LABEL2", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.membershipLabels.put("CARD_POINT", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.membershipLabels.put("MAIN_BOTTOM_LABEL_b", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.membershipLabels.put("MAIN_BOTTOM_VALUE1_b", "MAIN_BOTTOM_VALUE1_b");
        (TicketFieldMaps.mcomMembershipLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Apart from the title, every entry here maps a target name to itself, so a field key such
        // as CARD_NUMBER returns null for this type.
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_TOP_VALUE1_a", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_BOTTOM_LABEL_a", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_BOTTOM_VALUE1_a", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX1_LABEL_a", "MAIN_AUX1_LABEL_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX1_VALUE1_a", "MAIN_AUX1_VALUE1_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX2_LABEL_a", "MAIN_AUX2_LABEL_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX2_VALUE1_a", "MAIN_AUX2_VALUE1_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX3_LABEL_a", "MAIN_AUX3_LABEL_a");
        TicketFieldMaps.mcomMembershipLabels.put("MAIN_AUX3_VALUE1_a", "MAIN_AUX3_VALUE1_a");
        (TicketFieldMaps.cpgMembershipLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // Keeps only the title, the first top value and the first aux label and value pair.
        TicketFieldMaps.cpgMembershipLabels.put("MAIN_TOP_VALUE1_a", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.cpgMembershipLabels.put("MAIN_AUX1_LABEL_a", "MAIN_AUX1_LABEL_a");
        TicketFieldMaps.cpgMembershipLabels.put("MAIN_AUX1_VALUE1_a", "MAIN_AUX1_VALUE1_a");
        (TicketFieldMaps.couponLabels = new HashMap<String, String>()).put("TITLE_VALUE1", "TITLE_VALUE1");
        // COUPON and COUPON_NORMAL both resolve to this map. LABEL2 and LABEL3 pair with the
        // description and the expiry in columns b and c, while the labels for columns a and d use
        // identity keys.
        TicketFieldMaps.couponLabels.put("COUPON_TITLE", "MAIN_TOP_VALUE1_a");
        TicketFieldMaps.couponLabels.put("MAIN_BOTTOM_LABEL_a", "MAIN_BOTTOM_LABEL_a");
        TicketFieldMaps.couponLabels.put("COUPON_VALUE", "MAIN_BOTTOM_VALUE1_a");
        TicketFieldMaps.couponLabels.put("LABEL2", "MAIN_BOTTOM_LABEL_b");
        TicketFieldMaps.couponLabels.put("COUPON_DESCRIPTION", "MAIN_BOTTOM_VALUE1_b");
        TicketFieldMaps.couponLabels.put("LABEL3", "MAIN_BOTTOM_LABEL_c");
        TicketFieldMaps.couponLabels.put("EXPIRATION_DATE", "MAIN_BOTTOM_VALUE1_c");
        TicketFieldMaps.couponLabels.put("MAIN_BOTTOM_LABEL_d", "MAIN_BOTTOM_LABEL_d");
        TicketFieldMaps.couponLabels.put("MAIN_BOTTOM_VALUE1_d", "MAIN_BOTTOM_VALUE1_d");
        TicketFieldMaps.couponLabels.put("MAIN_AUX1_VALUE1_a", "MAIN_AUX1_VALUE1_a");
        (TicketFieldMaps.cpgCouponLabels = new HashMap<String, String>()).put("COUPON_TITLE1", "COUPON_TITLE1");
        TicketFieldMaps.cpgCouponLabels.put("COUPON_VALUE", "MAIN_BOTTOM_VALUE1_a");
        // EXPIRATION_DATE lands in bottom column b here but in column c in the plain coupon map.
        TicketFieldMaps.cpgCouponLabels.put("EXPIRATION_DATE", "MAIN_BOTTOM_VALUE1_b");
        TicketFieldMaps.cpgCouponLabels.put("COUPON_DESCRIPTION1", "MAIN_AUX1_VALUE1_a");
        // Left empty, so a COUPON_PNC lookup finds a map but every key in it returns null.
        TicketFieldMaps.pncCouponLabels = new HashMap<String, String>();
        (TicketFieldMaps.labelsByType = new HashMap<ProductType, HashMap<String, String>>()).put(ProductType.TICKET, TicketFieldMaps.ticketLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_ACCOMODATION, TicketFieldMaps.accommodationLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_EVENT, TicketFieldMaps.eventLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_GENERAL, TicketFieldMaps.ticketLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_SPORTS_TYPE1, TicketFieldMaps.sportsLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_SPORTS_TYPE2, TicketFieldMaps.sportsLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_TRANSPORTAION_AIRLINE, TicketFieldMaps.airlineLabels);
        TicketFieldMaps.labelsByType.put(ProductType.TICKET_TRANSPORTAION_TRAIN, TicketFieldMaps.trainLabels);
        TicketFieldMaps.labelsByType.put(ProductType.MEMBERSHIP, TicketFieldMaps.membershipLabels);
        TicketFieldMaps.labelsByType.put(ProductType.MEMBERSHIP_CPG, TicketFieldMaps.cpgMembershipLabels);
        TicketFieldMaps.labelsByType.put(ProductType.MEMBERSHIP_MCOM, TicketFieldMaps.mcomMembershipLabels);
        TicketFieldMaps.labelsByType.put(ProductType.MEMBERSHIP_NORMAL, TicketFieldMaps.membershipLabels);
        TicketFieldMaps.labelsByType.put(ProductType.MEMBERSHIP_INPUT, TicketFieldMaps.membershipLabels);
        TicketFieldMaps.labelsByType.put(ProductType.COUPON, TicketFieldMaps.couponLabels);
        TicketFieldMaps.labelsByType.put(ProductType.COUPON_CPG, TicketFieldMaps.cpgCouponLabels);
        TicketFieldMaps.labelsByType.put(ProductType.COUPON_NORMAL, TicketFieldMaps.couponLabels);
        TicketFieldMaps.labelsByType.put(ProductType.COUPON_PNC, TicketFieldMaps.pncCouponLabels);
    }
}
