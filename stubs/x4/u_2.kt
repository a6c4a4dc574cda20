// Stand-in type of the library's, one kind of c4.f_2.
package x4

class u_2 : c4.f_2()
