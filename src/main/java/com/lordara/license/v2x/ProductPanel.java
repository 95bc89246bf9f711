/*
 * Builds a console panel that collects one product's license settings. Text fields take the
 * domain, service, text and info, and combo choices take the check period, the four check levels
 * and the validity dates. Multi-value lists take the allowed hosts and the allowed or blocked
 * APIs. Each input's label names the setting key it stands for, matching the keys Product.toString
 * writes. The panel registers itself as listener only on the combos that offer a typed entry.
 */
package com.lordara.license.v2x;

import com.lordara.license.KSDateFormat;
import com.lordara.license.cons.Component;

import java.util.Calendar;

/**
 * 사용자 인터페이스. 설정된 제품에 대한 정보를 사용자로부터 입력받는다.
 */

class ProductPanel extends INIConPanel
{
	int defaultIndex = -1;

	Product product = null;
	Product baseProduct = null;

	// 우리가 입력받을 제품에 대한 설정 값을 가지는 컴포넌트들

	CheckInput domainInput  = 
		new CheckInput("도메인명(grant.domain)", 
							"!.라이센스가 허용되는 기관 또는 업체의 대표명을 입력합니다. ex:) 가나상사, xx물산, xx주식회사");
	CheckInput serviceInput = 
		new CheckInput("서비스명(grant.service)", 
							"!.제품이 동작되는 서비스명을 입력합니다. ex:) 인터넷뱅킹");
	CheckInput textInput = 
		new CheckInput("허용 정보 텍스트(grant.text)", 
							"!.라이센스가 허용되는 정보를 입력하십시오. ex:) 입력->\"이 라이센스는 XX회사의 XX서비스에만 허용됩니다\"");
	CheckInput infoInput = 
		new CheckInput("제품 정보(grant.info)", 
							"!제품이 설치되는 환경정보와 유형을 입력하십시오. \n ex:) Hardware/OS/Software/Lang/Type/Version ex:) IBMAIX/Unix/WebLogic/Java/SDK/2.2.0");
	ComboCheckInput periodInput =
		new ComboCheckInput("확인주기(check.period)",
		 					"!.라이센스 모듈이 동작하는 주기를 선택합니다.");

	ComboCheckInput ipLevelInput;
	ComboCheckInput validLevelInput;
	ComboCheckInput accessLevelInput;
	ComboCheckInput blockLevelInput;

	MultiInput ipAddressInput;
	MultiInput accessInput;
	MultiInput blockAccessInput;

	ComboCheckInput beginDateInput;
	ComboCheckInput endDateInput;

	/**
	 * 생성자
	 */

	protected ProductPanel()
	{ 
		super("제품 정보 입력 패널");

		// Two fixed choices come first, then four that prompt for a number. They follow the same
		// order as the once, everytime, hour, day, month and prob forms PeriodChecker parses.
		periodInput.addItem("런타임시 최초에만");
		periodInput.addItem("매번 확인");
		periodInput.addEntry("특정시간 경과 이후", "!.시간(x)을 입력하십시오.");
		periodInput.addEntry("특정일수 경과 이후", "!.일수(x)를 입력하십시오.");
		periodInput.addEntry("특정달수 경과 이후", "!.달수(x)를 입력하십시오.");
		periodInput.addEntry("확율적 확인", "!.확율(1/x)을 입력하십시오.");

		periodInput.setAutoFocus(true);
		// Each combo starts on the not-selected label rather than on one of its choices.
		periodInput.setSelected("선택하지 않음");

		ipLevelInput =
		new ComboCheckInput("호스트IP검증수준(check.ip.level)", "!.호스트의 IP주소 검증 수준을 선택합니다.");
		validLevelInput = 
		new ComboCheckInput("유효기간검증수준(check.validdate.level)", "!.유효기간 검증 수준을 선택합니다.");
		accessLevelInput =
		new ComboCheckInput("API허용검증수준(check.access.level)", "!.API 허용 검증 수준을 선택합니다.");
		blockLevelInput =
		new ComboCheckInput("API차단검증수준(block.access.level)", "!.API 차단 검증 수준을 선택합니다.");

		configureCheck(ipLevelInput);
		configureCheck(validLevelInput);
		configureCheck(accessLevelInput);
		configureCheck(blockLevelInput);
	
		ipAddressInput =
		new MultiInput("접근 허용 호스트 목록(grant.ipaddress)", "!.라이센스를 허용할 호스트의 IP주소를 입력합니다.");
		accessInput =
		new MultiInput("접근 허용 API(grant.access)", "!.허용할 API를 입력합니다. ex:) com.lordara.Test{func1|func2} 함수구분자 -> \"|\"");
		blockAccessInput =
		new MultiInput("접근 차단 API(block.access)", "!.차단할 API를 입력합니다. ex:) com.lordara.Test{func1|func2} 함수구분자 -> \"|\"");

		KSDateFormat df = new KSDateFormat("yyyy.MM.dd");
		Calendar today = Calendar.getInstance();
		Calendar weekAgo = Calendar.getInstance();
		weekAgo.add(Calendar.DAY_OF_YEAR, -7);
		beginDateInput =
		new ComboCheckInput("유효기간 시작일(validdate.begin)", "!.이 제품의 라이센스 유효기간 시작일을 선택합니다.");
		// The dates in these labels are fixed when the panel is built, not when a choice is made.
		beginDateInput.addItem("현재 날짜(" + df.format(today.getTime()) + ")");
		beginDateInput.addItem("1주일 이전(" + df.format(weekAgo.getTime()) + ")");
		beginDateInput.addEntry("직접입력(yyyyMMdd)", "!.yyyyMMdd 형식으로 입력하여 주십시오.");
		beginDateInput.setSelected("선택하지 않음");
		beginDateInput.setAutoFocus(true);

		endDateInput =
		new ComboCheckInput("유효기간 만료일(validdate.end)", "!.이 제품의 라이센스 유효기간 만료일을 선택합니다.");
		for (int i = 1; i <= 5; i++) {
			// today moves forward one year on each pass, so the choices read one to five years
			// after the build date. This has to run after the begin-date labels, because it
			// changes today.
			today.add(Calendar.YEAR, 1);
			endDateInput.addItem(i + "년 (" + df.format(today.getTime()) + ")");
		}
		endDateInput.addEntry("직접입력(yyyyMMdd)", "!.yyyyMMdd 형식으로 입력하여 주십시오.");
		endDateInput.setSelected("선택하지 않음");
		endDateInput.setAutoFocus(true);

		add((Component) domainInput);
		add((Component) serviceInput);
		add((Component) textInput);
		add((Component) infoInput);

		add((Component) periodInput);

		add((Component) ipLevelInput);
		add((Component) validLevelInput);
		add((Component) accessLevelInput);
		add((Component) blockLevelInput);

		add((Component) ipAddressInput);
		add((Component) accessInput);
		add((Component) blockAccessInput);

		add((Component) beginDateInput);
		add((Component) endDateInput);

		// Only these three combos have typed entries, so only they report actions to the panel.
		periodInput.setActionListener(this);
		beginDateInput.setActionListener(this);
		endDateInput.setActionListener(this);
	}

	void configureCheck(ComboCheckInput c)
	{
		// The choices follow the level order 0, 1, 2 that Product maps to none, alert and block.
		c.addItem("검증안함");
		c.addItem("경고메세지 출력");
		c.addItem("접근차단");
		c.setSelected("선택하지 않음");
	}
}
