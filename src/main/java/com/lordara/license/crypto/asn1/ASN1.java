package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 임의의 ASN.1 타입을 부호화하기 위해 필요한 메소드 등이 정의되어 있는 추상 객체. 모든 ASN.1 객체들은 이 ASN1 의
 * 자식 객체들이어야 한다.
 */

public abstract class ASN1 {
    /**
     * 본 ASN.1 객체의 타입.
     */
    protected ASN1Type type;

    /*
     * 본 ASN1 객체가 가변 길이인지 나타내는 플래그
     */
    boolean indefinite = false;

    /*
     * 본 ASN1 객체가 구성 타입인지 나타내는 플래그
     */
    boolean constructed = false;

    /**
     * 부호화할 때 전달된 trace 플래그.
     */
    boolean trace = false;

    /**
     * Every registered notifier is called on each encode, before the content is written.
     */
    private ASN1Notifier[] notifiers;

    private int notifyIndex;

    /**
     * 본 ASN1 객체가 Constructed 타입인 경우 그것의 구성요소의 개수.
     * 이 메소드는 이 객체가 SEQUENCE 나 SET 타입일 경우에만 호출될수 있다.
     * 이 외의 경우에는 반드시 이 객체의 부모 클래스의 메소드가 호출되도록 한다. 그 부모 클래스의 메소드에는 예외가 발생되도록 한다.
     *
     * @return 구성요소의 개수.
     * @exception ASN1Exception ASN.1 예외
     */
    public int countComponents() throws ASN1Exception {
        // These three base methods always throw, naming the type. Only constructed types such as
        // SEQUENCE or SET are meant to override them.
        throw new ASN1Exception(type.getTypeName()
                + "은(는) countComponents()를 지원하지 않습니다.");
    }

    /**
     * 본 ASN1 객체가 Constructed 타입인 경우 그것의 지정된 위치의 구성요소를 가져온다.
     * 이 메소드는 이 객체가 SEQUENCE 나 SET 타입일 경우에만 호출될수 있다.
     * 이 외의 경우에는 반드시 이 객체의 부모 클래스의 메소드가 호출되도록 한다. 그 부모 클래스의 메소드에는 예외가 발생되도록 한다.
     *
     * @param index
     *            위치
     * @return 구성요소
     * @exception ASN1Exception
     *                ASN.1 예외
     */
    public ASN1 getComponentAt(int index) throws ASN1Exception {
        throw new ASN1Exception(type.getTypeName()
                + "은(는) getComponentAt(int)를 지원하지 않습니다.");
    }

    /**
     * 본 ASN1 객체가 Constructed 타입인 경우 그것의 추가적인 구성요소를 설정한다.
     * 이 메소드는 이 객체가 SEQUENCE 나 SET 타입일 경우에만 호출될수 있다.
     * 이 외의 경우에는 반드시 이 객체의 부모 클래스의 메소드가 호출되도록 한다. 그 부모 클래스의 메소드에는 예외가 발생되도록 한다.
     *
     * @param component
     *            객체
     * @exception ASN1Exception
     *                ASN.1 예외
     */
    public void addComponent(ASN1 component) throws ASN1Exception {
        throw new ASN1Exception(type.getTypeName()
                + "은(는) addComponent()를 지원하지 않습니다.");
    }

    /**
     * 본 ASN1 객체를 그 내용부분의 길이만큼 읽고 읽은 정보를 이용해서 자신의 내용을 재구성한다.
     * 읽는 과정에서 설계된 ASN.1 문법을 위반하였을 경우 ASN1Exception 을 발생시켜야 한다.
     * 이 ASN.1 타입 객체가 주어진 타입과 일치하는지의 여부를 알아내기 위해서는 matchesType 메소드를 이용한다.
     *
     * @param in
     *            입력
     * @param len
     *            바이트수
     * @exception ASN1Exception
     *                ASN.1 예외
     * @exception IOException
     *                IO 예외 -- 입력에서 데이터를 읽는 과정에서 예외 발생
     */
    protected abstract void readContent(InputStream in, int len)
            throws ASN1Exception, IOException;

    /**
     * 본 ASN1 객체를 그 내용부분의 길이만큼 부호화를 해서 출력으로 내보낸다.
     * <p>
     * Constructed 타입의 데이터의 경우 이를 이행하는 클래스들은 자신의 부호화된 길이를 어떻게 구할것인가에
     * 대해서 특별히 신경을 써야한다.
     *
     * @param out
     *            출력
     * @throws IOException
     */
    protected abstract void writeContent(OutputStream out) throws IOException;

    /**
     * 본 ASN.1 객체를 부호화 한다. 등록된 notifier 들에게 먼저 알린 뒤 내용을 출력한다.
     *
     * @param out
     *            출력
     * @param trace
     *            trace 플래그
     * @throws IOException
     */
    public void encode(OutputStream out, boolean trace) throws IOException {
        // Notifiers run first so they can change this object's state before its content is
        // written. An ASN1Exception from them comes out as an IOException.
        if (notifiers != null) {
            try {
                // notifier 가 예외를 선언하지 않아도 catch 절이 컴파일되도록 한다.
                if (false) {
                    throw (ASN1Exception) null;
                }
                for (int i = 0; i < notifiers.length; ++i)
                    notifiers[i].notifyComponent(this, notifyIndex);
            } catch (ASN1Exception ae) {
                throw new IOException("ASN1Notifier 오류 발생: "
                        + ae.toString());
            }
        }
        // trace is stored before writeContent so the content writer sees the flag passed to this
        // call.
        this.trace = trace;
        writeContent(out);
    }

    /**
     * 본 ASN1 객체의 ASN.1 타입이 주어지는 타입과 일치하는지를 판별한다.
     *
     * @param comparingType
     *            비교할 타입
     */
    public boolean matchesType(ASN1Type comparingType) {
    	// CONTEXT-SPECIFIC 타입은 ConSpec 객체인지로 판별한다.
    	if(comparingType.equals(ASN1Type.contextSpecificType))
    		return this instanceof ConSpec;
    	else
    		return this.type.equals(comparingType);
    }

    public ASN1Type getType() {
        return type;
    }

    /**
     * ASN1 객체가 가진 실제 데이터를 가져온다.
     * 이 메소드는 type field 의 결정에 따라서 실행됨을 주의하라.
     *
     * @return 실제 데이타
     */
    public abstract Object getValue();

    /**
     * 본 ASN1 객체가 구성형 ASN.1 타입임을 나타내는 플래그를 알아낸다.
     * application 레벨로의 사용을 주의하여야 한다.
     * 이는 parsing 과정에서만 사용합니다.
     *
     * @return 본 ASN1 객체가 구성형 ASN.1 타입인지의 여부. true 또는 false.
     */
    public boolean isConstructed() {
        // Set during parsing. Both this flag and indefinite start out false.
        return constructed;
    }

    /**
     * 본 ASN1 객체가 부호화된 길이가 가변 길이인지 나타내는 플래그를 알아낸다.
     * application 레벨로의 사용을 주의하여야 한다.
     * 이는 parsing 과정에서만 사용합니다.
     *
     * @return 본 ASN1 객체가 가변 길이인지의 여부. true 나 false.
     */
    public boolean isIndefinite() {
        return indefinite;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(type.getTypeName());

        if (constructed) {
            buf.append("<constructed>");
        }

        if (indefinite) {
            buf.append("<indefinite>");
        }

        // The result ends in " = " with no value after it.
        buf.append(" = ");

        return buf.toString();
    }
}
