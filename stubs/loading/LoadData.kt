// Stand-in type of the media library's load data.
package loading

class LoadData
