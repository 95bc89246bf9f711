package com.lordara.pki.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

class AddChild extends XmlAction {
    String methodName;
    String paramClassName; // name of class parameter

    /**
     * The object on top of the stack is passed as the parameter of the named
     * method of the object beneath it.
     * 
     */
    public AddChild(String methodName, String paramClassName) {
        this.methodName = methodName;
        this.paramClassName = paramClassName;
    }

    @Override
    public void execute(SaxContext context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Stack stack = context.getStack();
        Object popped = stack.pop();
        Object top = stack.peek();
        stack.push(popped);
        String topName = top.getClass().getName();

        if (context.getDebugLevel() > 0) {
            context.log("Calling " + topName + "." + methodName + " " + popped);
        }

        // Build the param classes
        Class[] paramClasses = new Class[1];
        if (paramClassName == null) {
            paramClasses[0] = popped.getClass();
        } else {
            paramClasses[0] = Class.forName(paramClassName);
        }
        Method method = top.getClass().getMethod(methodName, paramClasses);

        // Invoke the method
        method.invoke(top, popped);
    }
}
