// Stand-in for Hilt's GeneratedComponent marker under its renamed name.
package generated

interface GeneratedComponent
