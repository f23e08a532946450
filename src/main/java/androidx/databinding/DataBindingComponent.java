package androidx.databinding;

/**
 * The app's data binding component, as data binding generates it per app. The code declares no
 * {@code @BindingAdapter} instance methods, so the component has no getters.
 */
public interface DataBindingComponent {
}
