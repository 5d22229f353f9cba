// Stand-in: the obfuscated name under which BaseListFragment2 imports SmartRefreshLayout 1.x's
// RefreshLayout interface (f.m.a.b.c.j_2). It is the same type as the stand-in RefreshLayout.
package f.m.a.b.c

typealias j_2 = com.scwang.smartrefresh.layout.api.RefreshLayout
