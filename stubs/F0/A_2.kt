// Stand-in type of the media library's period id.
package F0

class A_2
