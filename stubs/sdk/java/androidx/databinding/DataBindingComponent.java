// Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the binding
// component interface the data binding compiler generates; the project's binding adapters are all
// static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
