package unnamed;

/** One GS1 element string: an application identifier and its data. */
public class Gs1Element {
    public String ai;
    public String data;

    public Gs1Element(String ai, String data) {
        this.ai = ai;
        this.data = data;
    }
}
