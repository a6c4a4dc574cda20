// Stand-in type of the library's; only used as a cast target.
package Z3

class e_2
