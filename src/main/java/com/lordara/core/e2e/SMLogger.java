package com.lordara.core.e2e;

import com.lordara.inibase.logger.Level;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;

import java.util.Properties;

/** SMAdaptor 로거 클래스.
 */
public class SMLogger {

    /* 기본 상수 */
    /** SMAdaptor 로거명. */
    private static String loggerName           = "SM.Adaptor";
    /** SMAdaptor 로거에 대한 구성요소. 이 항목이 true이면 상위 로거가 동일한
        로거명에 대해 설정된 애팬더를 모두 적용할 수 있다.
    */
    private static String additivity           = "false";
    /** PatternLayout 클래스 이름 */
    private static String patternLayoutClass   = "com.lordara.inibase.logger.PatternLayout";
    /** DailyRollingFileAppender 클래스 이름 */
    private static String rollingAppenderClass = "com.lordara.inibase.logger.DailyRollingFileAppender";
    /** ConsoleAppender 클래스 이름 */
    private static String consoleAppenderClass = "com.lordara.inibase.logger.ConsoleAppender";
    /** patternLayout1의 conversionPattern */
    private static String conversionPattern    = "[%-6p %d{yyyy-MM-dd HH:mm:ss}]%m%n";
    /** patternLayout1의 datePattern */
    private static String datePattern          = "'.'yyyy-MM-dd";
    /** 디펄트 애팬더 값 */
    private static String defaultAdditivity    = "true";
    /** 디펄트 로거 레벨 */
    private static Level defaultLevel          = Level.DEFAULT;

    /* 환경 변수 */
    /** 로거명 */
    private String name = "";
    /** 레이블 */
    private String label = "";
    /** 레벨 */
    private Level level = null;
    /** 로거 */
    private Logger logger = null;

    /* 로거 초기화 */
    static {
    	try{
	        Properties properties = new Properties();
	        properties.setProperty("inilog4j.logger." + loggerName, defaultLevel + ", " + loggerName);
	        properties.setProperty("inilog4j.additivity." + loggerName, additivity);
	        properties.setProperty("inilog4j.appender." + loggerName, consoleAppenderClass);
	        properties.setProperty("inilog4j.appender." + loggerName + ".layout", patternLayoutClass);
	        properties.setProperty("inilog4j.appender." + loggerName + ".layout.ConversionPattern", conversionPattern);
	        
	        PropertyConfigurator.configure(properties);
    	}catch(Exception e){
    		
    	}
    }

    /**
     * 빈 생성자입니다.
     */
    public SMLogger(){
        this.name = loggerName;
        this.logger = Logger.getLogger(name + ".log");
    }
    
    /**
     * SMLogger를 생성합니다.
     *
     * @param name 로거명
     */
    public SMLogger(String name) {
        this.name = name;
        this.logger = Logger.getLogger(this.name + ".log");
    }
}
