/*
 * Card categories that the manage screen's switch statements branch on to pick behavior for each
 * category.
 */
package unnamed;

public enum CardType {
    COUPON,
    MEMBERSHIP,
    PAYMENT,
    TICKET,
    ONLINEPAYMENT,
    STAMP,
    YLP_TRANSFER,
    CARD_LINKED_OFFER,CPG
}
