package com.lordara.pki.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * Set the parent to the specified variable.
 * 
 */
class SetParent extends XmlAction {
    String paramClassName; // name of class parameter

    String methodName;

    /**
     * The object beneath the top of the stack is passed as the parameter of
     * the named method of the top of stack object.
     */
    public SetParent(String methodName) {
        paramClassName = null;
        this.methodName = methodName;
    }

    @Override
    public void execute(SaxContext context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Stack stack = context.getStack();
        Object popped = stack.pop();
        Object top = stack.peek();

        // push the object back to keep the stack balanced.
        stack.push(popped);

        String topName = top.getClass().getName();

        if (context.getDebugLevel() > 0) {
            context.log("Calling " + popped.getClass().getName() + "."
                    + methodName + " " + topName);
        }

        // Build the param classes
        Class[] paramClasses = new Class[1];
        if (paramClassName == null) {
            paramClasses[0] = top.getClass();
        } else {
            paramClasses[0] = Class.forName(paramClassName);
        }
        Method method = popped.getClass().getMethod(methodName, paramClasses);

        // Invoke the method
        method.invoke(popped, top);
    }
}
