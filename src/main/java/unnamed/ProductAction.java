/*
 * Wraps one product action entry. At construction it pulls the main and post ActionValue out of
 * the nested "action" object.
 */
package unnamed;

import org.json.JSONObject;

public class ProductAction {
    private JSONObject json;
    private ActionValue mainAction;
    private ActionValue postAction;
    
    public ProductAction(JSONObject json) {
        super();
        
        this.json = json;
        
        JSONObject actions = this.json.optJSONObject("action");
        if(actions!=null)
        {
            // Each stays null when its key is absent. A key that holds a non-object gives an
            // ActionValue over null, whose getValue returns null.
            if(actions.has("mainAction")) {
                this.mainAction = new ActionValue(actions.optJSONObject("mainAction"));
            }
            
            if(actions.has("postAction")) {
                this.postAction = new ActionValue(actions.optJSONObject("postAction"));
            }
        }
    }
    
    public ActionValue getMainAction()
    {
        return this.mainAction;
    }
    
    public ActionValue getPostAction()
    {
        return this.postAction;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
    
}
