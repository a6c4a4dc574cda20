// Stand-in type of the media library's cue group.
package k0

class c_2
