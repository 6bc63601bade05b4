// Stand-in for XXPermissions' permission callback (XXPermissions is not served by the registries here).
package e.d.a;

import java.util.List;

public interface b_2 {
    /** The permissions granted; all is true when every one asked for is. */
    void b(List<String> granted, boolean all);

    /** The permissions denied; never is true when the user is not to be asked again. */
    void a(List<String> denied, boolean never);
}
