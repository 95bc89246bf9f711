/*
 * Copies each attribute of the current element onto the object at the top of the stack by calling
 * its setters through reflection. For an attribute keySize it first looks for setKeySize taking a
 * String. It then tries a one-argument setKeySize taking an int, Integer, boolean or Boolean,
 * converting the text. Last, it falls back to a method named setProperty, called with the name and
 * value. Reflection errors are logged according to the debug level and not passed on, so a missing
 * or failing setter never stops the parse.
 */
package com.lordara.pki.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Set the attributes that can be capitalized and used as a property, i.e. the
 * attribute name will construct methods starting with set.
 * 
 */
class SetProperties extends XmlAction {
    public SetProperties() {
    }

    /**
     * Only the first character changes: "keySize" becomes "KeySize", and null or empty text is
     * returned as is.
     */
    static String capitalize(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }

        char[] chars = value.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    static void setProperty(SaxContext context, Object top, String name,
            String value) {
        // This message needs a debug level above 1, while the error messages below need only a
        // level above 0.
        if (context.getDebugLevel() > 1) {
            context.log("setProperty(" + top.getClass() + " " + name + "="
                    + value + ")");
        }
        String methodName = "set" + capitalize(name);

        try {
            Method[] methods = top.getClass().getMethods();

            Method setPropertyMethod = null;
            // Try to find a String setter before the others
            for (int k = 0; k < methods.length; ++k) {
              Class[] types = methods[k].getParameterTypes();
                // A String setter always wins over other overloads, whatever order getMethods
                // returns them in.
                if (methodName.equals(methods[k].getName()) &&
                    types.length == 1 &&
                    "java.lang.String".equals(types[0].getName())) {
                  methods[k].invoke(top, new Object[]{value});
                  return;
                }

            }
            
            // Now find a method that matches with type convertible string
            for (int k = 0; k < methods.length; ++k) {
                // Any String overload was already taken in the first loop, so this loop sees only
                // the other one-argument overloads.
                if (methodName.equals(methods[k].getName())
                        && methods[k].getParameterTypes().length == 1) {
                    Class type = methods[k].getParameterTypes()[0];
                    Object[] paramValue = new Object[1];

                    boolean goodInvoke = true;
                    if ("java.lang.Integer".equals(type.getName())
                            || "int".equals(type.getName())) {
                        try {
                            paramValue[0] = new Integer(value);
                        } catch (NumberFormatException nfe) {
                            // Text that is not a decimal integer, such as "0x10", skips this
                            // overload and the search goes on.
                            goodInvoke = false;
                        }
                    } else if ("java.lang.Boolean".equals(type.getName())
                            || "boolean".equals(type.getName())) {
                        // Boolean(String) is true only for "true" in any letter case, so "yes" or
                        // "1" set false.
                        paramValue[0] = new Boolean(value);
                    } else {
                        context.log("Unknown type " + type.getName());
                        goodInvoke = false;
                    }
                    if (goodInvoke) {
                        methods[k].invoke(top, paramValue);
                        return;
                    }
                }
                // The setProperty fallback is remembered only when the loop runs to the end
                // without a typed setter succeeding.
                if ("setProperty".equals(methods[k].getName())) {
                   setPropertyMethod = methods[k]; 
                }                
            }
            // Try a set method for the object that will take a pair
            if (setPropertyMethod != null) {
                // If no setProperty method exists either, the attribute is ignored without any
                // message.
                setPropertyMethod.invoke(top, new Object[] { name, value });
            }
        } catch (SecurityException e) {
            if (context.getDebugLevel() > 0) {
                context.log("SecurityException for " + top.getClass() + " "
                        + name + "=" + value + ")");
            }
            if (context.getDebugLevel() > 1) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (context.getDebugLevel() > 0) {
                context.log("IllegalAccessException for " + top.getClass()
                        + " " + name + "=" + value + ")");
            }
            if (context.getDebugLevel() > 1) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (context.getDebugLevel() > 0) {
                context.log("InvocationTargetException for " + top.getClass()
                        + " " + name + "=" + value + ")");
            }
            if (context.getDebugLevel() > 1) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void begin(SaxContext context) {
        Stack stack = context.getStack();
        Object top = stack.peek();

        int depth = context.getDepth() - 1;
        Attributes attrs = context.getAttributes(depth);

        // Attributes are applied in document order, so each setter runs once per attribute on the
        // same top object.
        for (int k = 0; k < attrs.getLength(); ++k) {
            String type = attrs.getType(k);
            String name = attrs.getQName(k);
            String value = attrs.getValue(k);

            setProperty(context, top, name, value);
        }
    }
}
