/*
 * Converts an object into its counterpart class in the com.lordara.cryptox.spec package by
 * reflection, and returns objects already in a cryptox package unchanged. The target class name is
 * built from the object's class name, and that class must declare a one-argument constructor
 * taking the object's exact runtime class. A failed lookup or construction, or an unreadable
 * package name, yields null.
 */
package com.lordara.provider;

import com.lordara.provider.crypto.LordaraProvider;

import java.lang.reflect.Constructor;

public class AutoJCE {
    public AutoJCE() {
    }


    /**
     * JCE Object가 들어왔을 때, 이를 JCEX object로 변환한다.
     * 이미 JCEX object이면 그대로 돌려준다.
     */
    public static Object convertToJcex(Object o) {
	String packageName = null;
	if(o==null) return null;

	// getPackage() can return null, so the NullPointerException is swallowed here and the class's
	// toString() is tried as the package name instead.
	try { packageName = o.getClass().getPackage().getName(); }
	catch(Exception e) {}
	if (packageName == null) {
	    try { packageName = o.getClass().toString(); }
	    catch (Exception ex) {}
	}

	if (packageName == null) {
	    if (LordaraProvider.debugEnabled)
		System.out.println("JCE 에서 JCEX 로 변환도중 오류 발생!");
	    try { if(LordaraProvider.debugEnabled)
		System.out.println("o = " + o.toString()); }
	    catch(Exception ex) {}
	    try { if(LordaraProvider.debugEnabled)
		System.out.println("o.getClass() = " + o.getClass().toString()); }
	    catch(Exception ex) {}
	    try { if(LordaraProvider.debugEnabled)
		System.out.println("o.getClass().getName = " + o.getClass().getName()); }
	    catch(Exception ex) {}
	    try { if(LordaraProvider.debugEnabled)
		System.out.println("o.getClass().getPackage() = " +o.getClass().getPackage().toString()); }
	    catch(Exception ex) {}
	    try { if(LordaraProvider.debugEnabled)
		System.out.println("o.getClass().getPackage().getName() = " + o.getClass().getPackage().getName()); }
	    catch(Exception ex) {}
	    return null;
	}

	// The match is by substring, so any package name containing "cryptox" counts as already
	// converted.
	if (packageName.indexOf("cryptox") >= 0) return o;

	String converterClass =
	    "com.lordara.cryptox.spec." + o.getClass().getName().substring(18);

	try {
	    Class c = Class.forName(converterClass);
	    // The exact runtime class is used, so a constructor declared for a supertype or interface
	    // will not match, and NoSuchMethodException results.
	    Constructor con =
		c.getDeclaredConstructor( new Class[] { Class.forName( o.getClass().getName() ) } );
	    return con.newInstance( new Object[] { o } );
	}
	catch (ClassNotFoundException e1) {
	    if (LordaraProvider.debugEnabled)
		System.out.println("JCEX Error : Lordara JCEX 가 존재하지 않습니다. com.lordara.cryptox 가 존재하는지 조사하십시오.");
	    System.out.println(e1);
	}
	catch (NoSuchMethodException e2) {
	    if (LordaraProvider.debugEnabled)
		System.out.println("JCEX Error : Lordara JCEX 에 JCE 로 변환하는 루틴이 없습니다. com.lordara.cryptox 버전을 조사하십시오.");
	    System.out.println(e2);
	}
	catch (Exception e3) {
	    if (LordaraProvider.debugEnabled)
		System.out.println("JCEX Error : JCE 클래스를 JCEX 클래스로 변환하는 도중 오류가 발생했습니다.");
	    System.out.println(e3);
	}
	// Every failure path ends here, so callers must expect null.
	return null;
    }

}
