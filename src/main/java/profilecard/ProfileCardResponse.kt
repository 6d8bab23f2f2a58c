/*
 * Empty class with no properties or members, so instances carry no data.
 */
package profilecard

class ProfileCardResponse
