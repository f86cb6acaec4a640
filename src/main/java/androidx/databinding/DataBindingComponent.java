package androidx.databinding;

/** No binding adapters take a component in this app, so the interface has no members. */
public interface DataBindingComponent {
}
