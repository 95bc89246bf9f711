package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime } (RFC 5280). Dates in 1950
 * through 2049 are written as UTCTime, others as GeneralizedTime.
 */
public class Time extends ASN1Object {

    private Date date;

    public Time() {
    }

    public Time(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        modified = true;
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        if (dec.peekByte() == 0x18)
            date = dec.readGeneralizedTime();
        else
            date = dec.readUtcTime();
        modified = true;
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        if (year >= 1950 && year < 2050)
            enc.writeUtcTime(date);
        else
            enc.writeGeneralizedTime(date);
    }

    public String toString() {
        return String.valueOf(date);
    }
}
