// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves: a helper class of the library under its shrunk name, which the toast view makes and drops.
package com.youth.banner;

public class b {
}
