// Stand-in for the UC attribution library's component factory: holds the cipher helper.
package cipher;

import com.gism.service.security.EndecryptHelper;

public class ComponentFactory {
    public final EndecryptHelper endecryptHelper = new EndecryptHelper();
}
