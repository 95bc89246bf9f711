/*
 * Holds twelve strings that describe a promotion, all null until set. PromotionKeyComparator sorts
 * items by text12, so every item that gets sorted needs text12 set.
 */
package unnamed;

public class PromotionItem {

	/**
	 * Values are stored exactly as given, with no trimming or checks.
	 */
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String text5;
	private String text6;
	private String text7;
	private String text8;
	private String text9;
	private String text10;
	private String text11;
	private String text12;
	
	
	public String getText7() {
		return text7;
	}

	public void setText7(final String text7) {
		this.text7 = text7;
	}

	public String getText8() {
		return text8;
	}

	public void setText8(final String text8) {
		this.text8 = text8;
	}

	public String getText9() {
		return text9;
	}

	public void setText9(final String text9) {
		this.text9 = text9;
	}

	public void setText10(final String text10) {
		this.text10 = text10;
	}

	public void setText11(final String text11) {
		this.text11 = text11;
	}

	/**
	 * Returns null when never set. A null here makes the comparator throw if this item is compared
	 * first.
	 */
	public String getText12() {
		return text12;
	}

	public void setText12(final String text12) {
		this.text12 = text12;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(final String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(final String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(final String text3) {
		this.text3 = text3;
	}

	public String getText4() {
		return text4;
	}

	public void setText4(final String text4) {
		this.text4 = text4;
	}

	public String getText5() {
		return text5;
	}

	public void setText5(final String text5) {
		this.text5 = text5;
	}

	public String getText6() {
		return text6;
	}

	public void setText6(final String text6) {
		this.text6 = text6;
	}
}
