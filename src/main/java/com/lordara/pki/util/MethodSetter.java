package com.lordara.pki.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * This MethodSetter calls a method and then pops the stack of all the string parameters.
 * When start is called, it pushes a string array of appropriate size for the parameters
 * on the stack.
 * 
 */
class MethodSetter extends XmlAction {
    static final Class stringClass = "String".getClass();
    String methodName;

    // The number of parameters
    int paramCount;

    // If paramTypes is null, then assume all parameters are java.lang.String.
    // Otherwise the types array contains the names of the classes.
    // It should be the same length as paramCount.
    String[] paramTypes;

    @Override
    public void execute(SaxContext context) throws IllegalAccessException,
            InvocationTargetException {
        Stack stack = context.getStack();

        String[] params = null;
        if (paramCount > 0) {
            params = (String[]) stack.pop();
        }

        Object top = stack.peek();

        if (paramCount == 0) {
            params = new String[] { context.getText().trim() };
            if (context.getDebugLevel() > 0) {
                context.log("" + top.getClass().getName() + "." + methodName
                        + "( " + params[0] + ")");
            }

            // Empty text --> empty param list
            if (params[0].length() == 0) {
                params = new String[0];
            }
        }

        Class[] paramClasses = new Class[params.length];
        Object[] paramValues = new Object[params.length];
        for (int i = 0; i < params.length; ++i) {
            if (paramTypes == null) {
                paramValues[i] = params[i]; // Obvious default is string
                paramClasses[i] = stringClass;
            } else if ("int".equals(paramTypes[i])) {
                // Primitive int requested, try to extract and create an int.
                // Normally, this method is to be called by reflection, so
                // paramValue must be an array of objects. Therefore, paramValue
                // holds an Integer.
                if (params[i] == null) {
                    paramValues[i] = new Integer(0);
                } else {
                    paramValues[i] = new Integer(params[i]);
                }
                paramClasses[i] = int.class;
            } else if ("long".equals(paramTypes[i])) {
                // Primitive long requested, try to extract and create a long.
                // Normally, this method is to be called by reflection, so
                // paramValue must be an array of objects. Therefore, paramValue
                // holds a Long.
                if (params[i] == null) {
                    paramValues[i] = new Long(0);
                } else {
                    paramValues[i] = new Long(params[i]);
                }
                paramClasses[i] = long.class;
            } else if ("boolean".equals(paramTypes[i])) {
                // Primitive boolean requested, try to extract and create a
                // boolean.
                if (params[i] == null) {
                    paramValues[i] = new Boolean(false);
                } else {
                    paramValues[i] = new Boolean(params[i]);
                }
                paramClasses[i] = boolean.class;
            } else {
                paramValues[i] = params[i]; // Obvious default is string
                paramClasses[i] = stringClass;
            }
        }
        Method method = null;
        try {
            method = top.getClass().getMethod(methodName, paramClasses);
        } catch (NoSuchMethodException nsme) {
            context.log("Can't find method " + methodName + " in " + top
                    + " CLASS " + top.getClass());
            return;
        }
        // Invoke the method
        method.invoke(top, paramValues);
        if (context.getDebugLevel() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("" + top.getClass().getName() + "." + methodName + "( ");
            for (int i = 0; i < paramCount; ++i) {
                if (i > 0)
                    sb.append(", ");
                sb.append(params[i]);
            }
            if (context.getDebugLevel() > 0)
                context.log(sb.append(")").toString());
        }
    }

    @Override
    public void begin(SaxContext context) {
        // if parameter count is 0, we'll get the value from the text when done.
        // So only crete it if needed.
        Stack stack = context.getStack();
        if (paramCount != 0) {
            stack.push(new String[paramCount]);
        }
    }

}
