/*
 * Splits text written as "(ai)data(ai)data" into Gs1Element entries, checks each entry's data
 * against a table of per-AI formats, and can join entries back into one string with FNC1 before
 * each AI. The constructor loads the table into specs once. tokenize only splits. validate
 * normalizes element.data in place before matching. parse and encodeText both tokenize and then
 * validate, so an unknown AI or badly formatted data throws BarCodeException. Keys ending in "n"
 * stand for every AI formed by that prefix plus one more character, and findSpec tries them only
 * after an exact lookup fails.
 */
package unnamed;

import com.brabera.util.barcode.BarCodeException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gs1Parser {
    /**
     * Matches an AI of 2 to 4 digits in parentheses and captures the digits, so
     * "(01)123(3103)000500" yields AIs 01 and 3103; a parenthesized group of 5 digits is not
     * matched and stays in the data.
     */
    Pattern aiPattern = Pattern.compile("\\((\\d{2,4})\\)");
    /**
     * Keyed by exact AI, or by a prefix plus "n" for AIs that take one more varying digit.
     */
    private Hashtable<String, AiSpec> specs = new Hashtable<String, AiSpec>();

    public Gs1Parser() {
        // The table is flat, four strings per entry (AI key, regex, format description, title), so
        // its length must be a multiple of 4 or the loop reads past the end.
        String [] specEntries = specTable();
        Hashtable<String,Pattern> patterns = new Hashtable<String, Pattern>();
        Hashtable<String,String> strings = new Hashtable<String, String>();
        for(int i=0; i<specEntries.length;i+=4) {
            // Entries with the same regex share one Pattern, and equal description or title
            // strings share one String; a repeated key would replace the earlier entry.
            specs.put(specEntries[i], new AiSpec(compilePattern(patterns, specEntries[i+1]), intern(strings, specEntries[i+2]), intern(strings, specEntries[i+3])));
        }
        // The Pattern cache is only needed while building; the compiled patterns stay reachable
        // through specs.
        patterns.clear();
    }

    /**
     * Builds a new array on each call; the constructor reads it once.
     */
    private static final String[] specTable() {
        // Each regex must match the whole normalized data, not a prefix of it; a key such as
        // "310n" serves AIs 3100 through 3109 through findSpec, and the description text goes into
        // validation errors.
        return new String[]{
                "00" , "\\d{18}" , "18 digits"   , "Serial Shipping Container Code(SSCC-18)"                       ,
                "01" , "\\d{14}" , "14 digits"   , "Global Trade Item Number (GTIN), Shipping Container Code (SSCC-14)" ,
                "02" , "\\d{14}" , "14 digits"   , "Number of containers"          ,
                "10" , ".{1,20}" , "1-20 alphanumeric"   , "Batch Number"                                          ,
                "11" , "\\d{6}"   , "6 digits: YYMMDD"   , "Production Date"                                          ,
                "13" , "\\d{6}"   , "6 digits: YYMMDD"   , "Packaging Date"                                            ,
                "15" , "\\d{6}"   , "6 digits: YYMMDD"   , "Sell by Date (Quality Control)"         ,
                "17" , "\\d{6}"   , "6 digits: YYMMDD"   , "Expiration Date"                                           ,
                "20" , "\\d{2}"   , "2 digits"           , "Product Variant"                                             ,
                "21" , ".{1,20}" , "1-20 alphanumeric"   , "Serial Number"                                             ,
                "22" , ".{1,29}" , "1-29 alphanumeric"   , "HIBCC Quantity, Date, Batch and Link"            ,
                "23n", ".{1,19}" , "1-19 alphanumeric"   , "Lot Number"                                              ,
                "240" , ".{1,30}"    , "1-30 alphanumeric"   , "Additional Product Identification"                   ,
                "250" , ".{1,30}"    , "1-30 alphanumeric"   , "Second Serial Number"                                 ,
                "30" , "" , "-"                 , "Quantity Each"                                                        ,
                "310n", "\\d{6}"  , "6 digits"            , "Product Net Weight in kg"                                             ,
                "311n", "\\d{6}"  , "6 digits"            , "Product Length/1st Dimension, in meters"                              ,
                "312n", "\\d{6}"  , "6 digits"            , "Product Width/Diameter/2nd Dimension, in meters"                      ,
                "313n", "\\d{6}"  , "6 digits"            , "Product Depth/Thickness/3rd Dimension, in meters"                     ,
                "314n", "\\d{6}"  , "6 digits"            , "Product Area, in square meters"                                       ,
                "315n", "\\d{6}"  , "6 digits"            , "Product Volume, in liters"                                            ,
                "316n", "\\d{6}"  , "6 digits"            , "Product Volume, in cubic meters"                                      ,
                "320n", "\\d{6}"  , "6 digits"            , "Product Net Weight, in pounds"                                        ,
                "321n", "\\d{6}"  , "6 digits"            , "Product Length/1st Dimension, in inches"                              ,
                "322n", "\\d{6}"  , "6 digits"            , "Product Length/1st Dimension, in feet"                                ,
                "323n", "\\d{6}"  , "6 digits"            , "Product Length/1st Dimension, in yards"                               ,
                "324n", "\\d{6}"  , "6 digits"            , "Product Width/Diameter/2nd Dimension, in inches"                      ,
                "325n", "\\d{6}"  , "6 digits"            , "Product Width/Diameter/2nd Dimension, in feet"                        ,
                "326n", "\\d{6}"  , "6 digits"            , "Product Width/Diameter/2nd Dimension, in yards"                       ,
                "327n", "\\d{6}"  , "6 digits"            , "Product Depth/Thickness/3rd Dimension, in inches"                     ,
                "328n", "\\d{6}"  , "6 digits"            , "Product Depth/Thickness/3rd Dimension, in feet"                       ,
                "329n", "\\d{6}"  , "6 digits"            , "Product Depth/Thickness/3rd Dimension, in yards"                      ,
                "330n", "\\d{6}"  , "6 digits"            , "Container Gross Weight (Kg)"                                                  ,
                "331n", "\\d{6}"  , "6 digits"            , "Container Length/1st Dimension (Meters)"                                ,
                "332n", "\\d{6}"  , "6 digits"            , "Container Width/Diameter/2nd Dimension (Meters)"                      ,
                "333n", "\\d{6}"  , "6 digits"            , "Container Depth/Thickness/3rd Dimension (Meters)"                     ,
                "334n", "\\d{6}"  , "6 digits"            , "Container Area (Square Meters)"                                       ,
                "335n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Liters)"                                              ,
                "336n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Cubic Meters)"                                        ,
                "340n", "\\d{6}"  , "6 digits"            , "Container Gross Weight (Pounds)"                                              ,
                "341n", "\\d{6}"  , "6 digits"            , "Container Length/1st Dimension, in inches"                            ,
                "342n", "\\d{6}"  , "6 digits"            , "Container Length/1st Dimension, in feet"                              ,
                "343n", "\\d{6}"  , "6 digits"            , "Container Length/1st Dimension in, in yards"                          ,
                "344n", "\\d{6}"  , "6 digits"            , "Container Width/Diamater/2nd Dimension, in inches"                    ,
                "345n", "\\d{6}"  , "6 digits"            , "Container Width/Diameter/2nd Dimension, in feet"                      ,
                "346n", "\\d{6}"  , "6 digits"            , "Container Width/Diameter/2nd Dimension, in yards"                     ,
                "347n", "\\d{6}"  , "6 digits"            , "Container Depth/Thickness/Height/3rd Dimension, in inches"            ,
                "348n", "\\d{6}"  , "6 digits"            , "Container Depth/Thickness/Height/3rd Dimension, in feet"              ,
                "349n", "\\d{6}"  , "6 digits"            , "Container Depth/Thickness/Height/3rd Dimension, in yards"             ,
                "350n", "\\d{6}"  , "6 digits"            , "Product Area (Square Inches)"                                         ,
                "351n", "\\d{6}"  , "6 digits"            , "Product Area (Square Feet)"                                           ,
                "352n", "\\d{6}"  , "6 digits"            , "Product Area (Square Yards)"                                          ,
                "353n", "\\d{6}"  , "6 digits"            , "Container Area (Square Inches)"                                               ,
                "354n", "\\d{6}"  , "6 digits"            , "Container Area (Square Feet)"                                                 ,
                "355n", "\\d{6}"  , "6 digits"            , "Container Area (Suqare Yards)"                                                ,
                "356n", "\\d{6}"  , "6 digits"            , "Net Weight (Troy Ounces)"                                             ,
                "360n", "\\d{6}"  , "6 digits"            , "Product Volume (Quarts)"                                              ,
                "361n", "\\d{6}"  , "6 digits"            , "Product Volume (Gallons)"                                             ,
                "362n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Quarts)"                                              ,
                "363n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Gallons)"                                             ,
                "364n", "\\d{6}"  , "6 digits"            , "Product Volume (Cubic Inches)"                                        ,
                "365n", "\\d{6}"  , "6 digits"            , "Product Volume (Cubic Feet)"                                          ,
                "366n", "\\d{6}"  , "6 digits"            , "Product Volume (Cubic Yards)"                                         ,
                "367n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Cubic Inches)"                                            ,
                "368n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Cubic Feet)"                                              ,
                "369n", "\\d{6}"  , "6 digits"            , "Container Gross Volume (Cubic Yards)"                                 ,
                "37" , "\\d{1,8}", "1-8 digits"          , "Number of Units Contained"                                            ,
                "400" , ".{1,29}"    , "1-29 alphanumeric"   , "Customer Purchase Order Number"                      ,
                "410" , "\\d{13}"   , "13 digits"    , "Ship To/Deliver To Location Code (EAN13 or DUNS code) (Global Location Number)" ,
                "411" , "\\d{13}"   , "13 digits"    , "Bill To/Invoice Location Code (EAN13 or DUNS code) (Global Location Number)" ,
                "412" , "\\d{13}"   , "13 digits"    , "Purchase From Location Code (EAN13 or DUNS code) (Global Location Number)" ,
                "413" , "\\d{13}"   , "13 digits"    , "Ship for, Deliver for, or Forward to Location Code (Global Location Number)" ,
                "414" , "\\d{13}"   , "13 digits"    , "Identification of a physical location (Global Location Number)" ,
                "420" , ".{1,9}" , "1-9 alphanumeric"   , "Ship To/Deliver To Postal Code (Single Postal Authority)" ,
                "421" , ".{4,12}" , "4-12 alphanumeric"  , "Ship To/Deliver To Postal Code (Multiple Postal Authority)",
                "7001", ".{1,20}" , "?"                  , "NATO Stock Number (NSN)"                                              ,
                "8001"  , "\\d{14}"   , "14 digits"    , "Roll Products - Width/Length/Core Diameter"                         ,
                "8002" , ".{1,20}" , "1-20 alphanumeric"   , "Electronic Serial Number (ESN) for Cellular Phone"         ,
                "8003" , "\\d{14}.{1,16}" , "14 Digit UPC + 1-16 Alphanumeric Serial Number", "UPC/EAN Number and Serial Number of Returnable Asset",
                "8004" , ".{1,30}" , "1-30 Alphanumeric"   , "UPC/EAN Serial Identification"        ,
                "8005" , "\\d{6}"   , "6 digits"    , "Price per Unit of Measure"                      ,
                "8100" , "\\d{6}"   , "6 digits"    , "Coupon Extended Code: Number System and Offer" ,
                "8101" , "\\d{10}"   , "10 digits"    , "8101 Coupon Extended Code: Number System, Offer, End of Offer" ,
                "8102" , "\\d{2}"   , "2 digits"    , "Coupon Extended Code: Number System preceded by 0" ,
                "8110" , "\\d{21,66}"   , "21-66 digits"    , "Coupon",
                "90" , ".{1,30}" , "1-30 alphanumeric"   , "Mutually Agreed Between Trading Partners" ,
                "91"  , "\\d{20}", "2-digit service  code, 9-digit customer ID,  8-digit package ID plus 1 Mod10 check digit", "USPS services",
                "92" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "93" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "94" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "95" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "96" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "97" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "98" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"                                 ,
                "99" , ".{1,30}" , "1-30 alphanumeric"   , "Internal Company Codes"
        };
    }

    private static Pattern compilePattern(Hashtable<String,Pattern> patterns, String patternString) {
        // Returns the cached Pattern when this regex string was compiled before, so a regex shared
        // by many entries, like the 6-digit one, is compiled once.
        Pattern pattern = patterns.get(patternString);
        if(pattern == null) {
            pattern = Pattern.compile(patternString);
            patterns.put(patternString, pattern);
        }
        return pattern;
    }

    /**
     * Keeps the first string seen for each value and returns it for every later equal string; the
     * sharing is limited to the given map.
     */
    private static String intern(Hashtable<String,String> strings, String s) {
        String match = strings.get(s);
        if(match == null) { // use this as the intern value
            strings.put(s, s);
        } else {
            s = match; // use the existing interned value
        }
        return s;
    }

    public AiSpec findSpec(String ai) {
        // Exact key first, so "01" and "400" are found directly.
        AiSpec spec = specs.get(ai);
        // For longer AIs the last digit is swapped for "n", so "3103" finds "310n" and "231" finds
        // "23n"; two-digit AIs get no second lookup, and an AI matching neither yields null.
        if(spec == null && ai.length() > 2) { // try to match with variable-length specs (not AIs)
           spec = specs.get(ai.substring(0, ai.length()-1) + "n");
        }
        return spec;
    }

    public void validate(Gs1Element element) throws BarCodeException {
        AiSpec spec = findSpec(element.ai);

        // An AI with no spec, such as "4000", whose "400n" key is absent, is rejected before its
        // data is looked at.
        if(spec == null) {
            throw new BarCodeException("Invalid AI: " + element.ai);
        }

        // Normalization writes back into the element before matching, so the element changes even
        // when the check then fails; numeric specs lose all whitespace, which makes "1234 5678
        // 901234" valid for AI 01, while other specs are only trimmed.
        element.data = spec.normalize(element.data);
        // The whole data has to fit, so 15 digits fail the 14-digit pattern of AI 01.
        if(!spec.matches2(element.data)) {
            throw new BarCodeException("Invalid format for AI (" + element.ai + "): expected " + spec.formatDescription);
        }
    }

    public void validateAll(List<Gs1Element> elements) throws BarCodeException {
        // Stops at the first failing element; elements before it have already been normalized in
        // place.
        for(Gs1Element e : elements) {
            validate(e);
        }
    }

    public List<Gs1Element> parse(String text) throws BarCodeException {
        // Splitting finishes before any check runs, so a missing AI is reported ahead of any
        // format error.
        List<Gs1Element> result = tokenize(text);
        validateAll(result);
        return result;
    }

    public List<Gs1Element> tokenize(String text) throws BarCodeException {
        StringBuffer buf = new StringBuffer(text.length()+16);
        ArrayList<Gs1Element> result = new ArrayList<Gs1Element>();
        Matcher matcher = aiPattern.matcher(text);

        Gs1Element element = null;
        // Data that holds a parenthesized group of 2 to 4 digits is split there into a new
        // element; an AI followed directly by another, as in "(01)(10)AB", gets empty data, which
        // tokenize accepts and validation rejects for AI 01.
        while(matcher.find())
        {
            // Copies the text between the previous match and this AI into buf and replaces the AI
            // itself with nothing, so buf now holds exactly the previous element's data.
            matcher.appendReplacement(buf,"");
            // The previous element receives that data; on the first match there is no element yet,
            // and any text before the first AI raises "Missing AI".
            flushElement(result, element, buf);
            // Data stays null until the next AI or the end of the text fills it.
            element = new Gs1Element(matcher.group(1), null);
        }

        // Adds the text after the last AI, which becomes the final element's data; "(01)123(10)AB"
        // gives 01 with "123" and 10 with "AB".
        matcher.appendTail(buf);
        // Empty text yields an empty list, while non-empty text with no AI throws.
        flushElement(result, element, buf);
        return result;
    }

    private static void flushElement(ArrayList<Gs1Element> result, Gs1Element element, StringBuffer buf) throws BarCodeException {
        // Text with no AI in front of it is an error only when it is non-empty.
        if(element != null) {
          // toString makes a new String, so clearing buf below leaves the stored data intact.
          element.data = buf.toString();
          result.add(element);
        } else {
            if(buf.length() > 0) {
                throw new BarCodeException("Missing AI (????)");
            }
        }
        // Cleared every time, so the next element's data starts empty.
        buf.setLength(0);
    }


    public String encodeText(String text) throws BarCodeException {
        // Tokenizes without validating; encode validates the list itself.
        return encode(tokenize(text));
    }

    public String encode(List<Gs1Element> elements) throws BarCodeException {
        // Validation runs first, so every element is checked and normalized before anything is
        // written, and a failure leaves no partial output.
        validateAll(elements);
        StringBuffer buffer = new StringBuffer(128);
        for(Gs1Element e : elements) {
            // Each element becomes FNC1, then the AI digits, then the data, with no other
            // separator: 01 with "12345678901234" followed by 10 with "AB" gives FNC1
            // 0112345678901234 FNC1 10AB.
            buffer.append(Code128SpecialChar.FNC1).append(e.ai).append(e.data);
        }
        return buffer.toString();
    }
}
