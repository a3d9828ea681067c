package androidx.databinding;

/**
 * The component type the bindings are created with. The data binding compiler normally generates
 * it, with one getter per binding adapter class that has instance methods; the app has none.
 */
public interface DataBindingComponent {
}
