// Stand-in types of the library's; only used as argument and cast targets.
package O4

class b_2

class c_2
