/*
 * Builds the license-file management panel. It adds a non-editable file combo offering a new file
 * or opening a file, then menus for common-part input and for adding, deleting and editing product
 * entries. A preview combo with two views starts disabled, and a file-creation menu follows. The
 * panel registers itself as the action listener of every component.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.Combo;
import com.lordara.license.cons.Component;
import com.lordara.license.cons.Menu;

import java.util.ArrayList;

class ManagePanel extends INIConPanel {
    static ArrayList fileList = null;
    ArrayList pendingFiles = new ArrayList();
    ComboCheckInput fileInput = new ComboCheckInput("라이센스 파일");
    Menu commonInputMenu, addProductMenu, deleteProductMenu, editProductMenu;

    Combo previewCombo; 
    Menu createFileMenu;

    protected ManagePanel() {
        super("라이센스 파일 관리");
        fileInput.addItem("새 파일");
        // Only the open-file item gets a value, a prompt text starting with "!."; the new-file
        // item is added through addItem with no value.
        fileInput.addEntry("파일 열기",
                "!.파일 이름 입력(입력이 없을 경우 \"lordara.lic\"로 지정됨)");
        fileInput.setEditable(false);

        commonInputMenu = new Menu("공통부 입력");
        addProductMenu = new Menu("제품 라이센스 정보 추가");
        deleteProductMenu = new Menu("제품 라이센스 정보 삭제");
        editProductMenu = new Menu("제품 라이센스 정보 편집");
        previewCombo = new ComboCheckInput("미리 보기");
        previewCombo.addItem("실제처리정책");
        previewCombo.addItem("저장될원문");
        previewCombo.setEnabled(false);
        createFileMenu = new Menu("라이센스 파일 생성");

        // Components are added in on-screen order; both combos are cast so they are passed as
        // Component.
        add((Component) fileInput);
        add(commonInputMenu);
        add(addProductMenu);
        add(deleteProductMenu);
        add(editProductMenu);
        add((Component) previewCombo);
        add(createFileMenu);

        fileInput.setActionListener(this);
        commonInputMenu.setActionListener(this);
        addProductMenu.setActionListener(this);
        deleteProductMenu.setActionListener(this);
        editProductMenu.setActionListener(this);
        previewCombo.setActionListener(this); 
        createFileMenu.setActionListener(this);
    }
}
