// Stand-in types of the library's; only used as cast targets.
package h1

class m

class t
