// Stand-in for the data-binding runtime (not served here): the component interface, normally
// generated for the app; no binding adapters are declared, so it has no methods.
package androidx.databinding;

public interface DataBindingComponent {
}
