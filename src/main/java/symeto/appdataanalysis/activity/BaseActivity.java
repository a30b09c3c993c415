/*
 * Subclass of TrackedActivity whose overrides all pass their arguments unchanged to the
 * superclass, so an activity extending it gets TrackedActivity's behaviour exactly as is.
 */
package symeto.appdataanalysis.activity;

public class BaseActivity extends TrackedActivity{
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    protected void getElementData(boolean sync_immediately) {
        super.getElementData(sync_immediately);
    }

    @Override
    protected void getFormData(String formName) {
        super.getFormData(formName);
    }

    @Override
    protected void entryPageParameter(String sign, String object) {
        super.entryPageParameter(sign, object);
    }
}
