package com.lordara.license.crypto.asn1;

import java.util.Hashtable;

/**
 * 런타임시에 모듈들을 조합할수 있도록 해주는 클래스. class register를 유지합니다.
 * 주어진 class와 관련된 구현 클래스와 instance를 담고 있습니다.
 */

final class ASN1Register {
    /**
     * Both tables are static, so every ASN1Register instance shares one registry and one cache.
     */
    private static Hashtable implementationsByInterface = new Hashtable();
    private static Hashtable instanceCache = new Hashtable();

    public ASN1Register() {}

    /**
     * 주어진 타입의 클래스의 새로운 인스턴스를 만듭니다.
     *
     * @param c
     *            클래스 타입
     * @return 주어진 클래스의 새로운 인스턴스
     */
    public Object newInstance(Class c) {
        // Instantiation failures are printed and turned into a null return.
        try {
            return c.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 주어진 클래스와 type와 관련된 instance를 반환해줍니다.
     *
     * @param i
     *            클래스
     * @param typeName
     *            타입
     * @param useCache
     *            true 이면 이미 만들어진 instance 를 재사용합니다.
     * @return 주어진 타입과 매치되는 instance
     * @throws InstantiationException
     */
    public Object getInstance(Class i, Object typeName, boolean useCache)
            throws InstantiationException {
        Hashtable byName = (Hashtable) implementationsByInterface.get(i);

        if (byName == null) {
            // No mapping has been registered for this base class at all.
            throw new InstantiationException(i.getName() + ".");
        }
        Class c = (Class) byName.get(typeName);
        if (c == null) {
            throw new InstantiationException(typeName + "에 대한 구현을 알 수 없습니다.");
        }

        Object o;
        if (useCache) {
            // The cache is keyed by implementation class, so names mapped to the same class share
            // one cached instance.
            o = instanceCache.get(c);

            if (o != null) {
                return o;
            }
        }

        try {
            // newInstance 가 예외를 선언하지 않아도 catch 절이 컴파일되도록 한다.
            if (false) {
                throw (IllegalAccessException) null;
            }
            o = newInstance(c);
        } catch (IllegalAccessException e) {
            throw new InstantiationException("클래스 " + c + "를 사용하여 " + typeName
                    + "의 인스턴스를 생성중 오류 발생 : " + e.getMessage());
        }

        if (useCache) {
            // Later cached calls hand this same object to every caller.
            instanceCache.put(c, o);
        }
        return o;
    }

    /**
     * 클래스, 클래스의 타입이름, 구현들을 레지스터에 담습니다.
     *
     * @param i
     *            클래스
     * @param name
     *            클래스의 타입이름
     * @param implementation
     *            구현
     */
    public void register(Class i, Object name, Class implementation) {
        Hashtable byName = (Hashtable) implementationsByInterface.get(i);

        if (byName == null) {
            byName = new Hashtable();
            implementationsByInterface.put(i, byName);
        }
        // Registering a name again replaces its earlier implementation.
        byName.put(name, implementation);
    }
}
