// Stand-in for Compose's MeasurePolicy under its renamed name.
package measure

class MeasurePolicy
