/*
 * Base presenter that keeps the view it drives, typed to an IViewMain subtype.
 */
package dorlefen.dev.main;

public class Presenter<T extends IViewMain> {
    protected T view;

    public Presenter(T view) {
        this.view = view;
    }
}
