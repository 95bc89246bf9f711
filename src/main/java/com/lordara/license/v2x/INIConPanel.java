package com.lordara.license.v2x;

import com.lordara.license.cons.Panel;
import com.lordara.license.cons.PanelDecor;

import java.util.Vector;

/** 
 * 정책설정용 콘솔 UI를 구성하기 위한 패널의 기본 클래스. <p>
 * 새로운 패널을 추가하는 경우, 보통 이 클래스를 상속한다.
 */
abstract class INIConPanel extends Panel 
    implements com.lordara.license.cons.ActionListener, PanelDecor
{

    private static Vector instances = new Vector();


    /** 들여쓰기에 사용되는 공백 문자열 */
    public String indent = "";


    /** 
     * 콘솔 패널의 생성자. 패널 제목을 지정하며, 리스너와 들여쓰기, 장식을 설정한다.
     *
     * @param title 패널의 제목.
     */
    protected INIConPanel(String title) {
        super(title);

        setActionListener((com.lordara.license.cons.ActionListener)this);
        setIndent(2);

        setDecor((PanelDecor)this);
    }

    public void setIndent(int indent) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indent; i++)
            sb.append(" ");
        this.indent = sb.toString();
    }
}
