// Accounts and tokens of the backend stand-in, shared by all route files through api.state:
// the users (seeded from data/accounts.json, added to by registration) and the tokens issued to
// devices and users. A token names a device, and a user once that user has signed in on it.
'use strict';
const crypto = require('crypto');

module.exports = function accounts(api) {
  if (api.state.accounts) return api.state.accounts;
  const users = new Map();   // uid -> user
  const tokens = new Map();  // token -> { deviceId, uid }
  const acc = {
    users,
    tokens,
    addUser(user) {
      users.set(user.uid, user);
      for (const t of user.tokens || []) tokens.set(t, { deviceId: '', uid: user.uid });
      return user;
    },
    userByPhone(phone) {
      for (const u of users.values()) if (u.cellphone === phone) return u;
      return null;
    },
    // A new token for the device; bound to the user when uid names one.
    issueToken(deviceId, uid) {
      const token = crypto.randomBytes(16).toString('hex');
      tokens.set(token, { deviceId: deviceId || '', uid: uid && users.has(uid) ? uid : '' });
      return token;
    },
    // What the token names, or null when it is not one this server issued.
    session(token) {
      return (token && tokens.get(token)) || null;
    },
    userOf(token) {
      const s = acc.session(token);
      return s && s.uid ? users.get(s.uid) || null : null;
    },
    revoke(token) {
      tokens.delete(token);
    },
  };
  for (const u of api.load('accounts.json').users) acc.addUser(Object.assign({}, u));
  api.state.accounts = acc;
  return acc;
};
