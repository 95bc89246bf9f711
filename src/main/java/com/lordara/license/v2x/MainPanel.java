/*
 * Main menu panel that adds four menus, in this order: license info output, policy file
 * management, system info and exit. It registers itself as the action listener of each menu.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.Menu;

class MainPanel extends INIConPanel {
    Menu infoMenu = new Menu("라이센스 정보 출력");
    Menu policyMenu = new Menu("라이센스 정책 파일 관리");
    Menu systemMenu = new Menu("시스템 정보 보기");
    Menu exitMenu = new Menu("관리툴 종료");
    
    MainPanel() {
        super("메인");

        add(infoMenu);
        add(policyMenu);
        add(systemMenu);
        add(exitMenu);

        infoMenu.setActionListener(this);
        policyMenu.setActionListener(this);
        systemMenu.setActionListener(this);
        exitMenu.setActionListener(this);
    }
}
