/*
 * Holds two hint flags for the whole process, both true at start. The single instance is built in
 * a static initializer, so getInstance never returns null.
 */
package unnamed;

public class FlagHolder {
	
	private static FlagHolder INSTANCE;
	private boolean hintShown = true;
	private boolean hintEnabled = true;
	static { INSTANCE = new FlagHolder(); }
	
	public static FlagHolder getInstance()
    {
        return INSTANCE;
    }
	
	public void setHintShown(boolean value){
		hintShown = value;
	}
	
	public boolean isHintShown(){
		return hintShown;
	}
	
	public void setHintEnabled(boolean value){
		hintEnabled = value;
	}
	
	public boolean isHintEnabled(){
		return hintEnabled;
	}
	
}
