/*
 * Immutable holder of one string, null when built without an argument.
 */
package unnamed;

public class TextHolder
{
  private String value = null;
  
  public TextHolder() {}
  
  public TextHolder(String value)
  {
    this.value = value;
  }
  
  public String getValue()
  {
    return value;
  }
}
