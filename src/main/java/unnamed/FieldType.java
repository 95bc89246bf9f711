package unnamed;

/** Kinds of ticket fields (image, icon, date, time, text). */
public enum FieldType {
    image,
    icon,
    date,
    time,
    text
}
