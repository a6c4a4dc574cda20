// Stand-in for the media library's marker interface of its components.
package mediacomponents

interface MediaComponent
