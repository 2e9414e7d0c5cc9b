// Paths of the account area: the SMS captcha (its messages readable at /sms/outbox), sign-up,
// sign-in, reset and change of the password, phone binding, the profile, the avatars and the
// delivery address. Accounts and tokens: lib/accounts.js; avatars: data/account.json.
'use strict';
const accounts = require('../lib/accounts');

const TOKEN_INVALID = 10001;   // bestv.commonlibs.net.ErrorCode
const NEED_LOGIN = 20000;
const GENDERS = { 0: '保密', 1: '男', 2: '女' };

module.exports = (api) => {
  const acc = accounts(api);
  const data = api.load('account.json');
  const fail = (code, error) => ({ code, error });
  const mobile = (phone) => /^1[3-9]\d{9}$/.test(phone || '');

  // A new token for the user, on the device of the token sent (if this server issued it).
  const signIn = (ctx, user) => {
    const s = acc.session(ctx.params.token);
    return { code: 0, result: { token: acc.issueToken(s ? s.deviceId : '', user.uid), userId: user.uid } };
  };

  // Paths of a signed-in user.
  const withUser = (handler) => (ctx) => {
    const s = acc.session(ctx.params.token);
    if (!s) return fail(TOKEN_INVALID, 'token invalid');
    const user = acc.userOf(ctx.params.token);
    return user ? handler(ctx, user) : fail(NEED_LOGIN, '请先登录');
  };

  // type 0: sign-up or binding (the number must be free), 1: password reset (it must be taken).
  api.post('/user/sendcaptcha', (ctx) => {
    const { cellphone, type } = ctx.params;
    if (!mobile(cellphone)) return fail(20006, '手机号不合法');
    const taken = !!acc.userByPhone(cellphone);
    if (type === '1' && !taken) return fail(20002, '该手机号未注册');
    if (type !== '1' && taken) return fail(20001, '该手机号已注册');
    acc.issueCaptcha(cellphone, type === '1' ? '1' : '0');
    return { code: 0 };
  });

  // The SMS messages this server has sent to a number, newest last (the phone's inbox).
  api.get('/sms/outbox', (ctx) => ({ code: 0, data: acc.sms.filter((m) => m.cellphone === ctx.query.cellphone) }));

  api.post('/user/register', (ctx) => {
    const { cellphone, password, captcha } = ctx.params;
    if (acc.userByPhone(cellphone)) return fail(20001, '该手机号已注册');
    if (!acc.validPassword(password)) return fail(20004, '密码不符合规则');
    if (!acc.checkCaptcha(cellphone, '0', captcha)) return fail(20003, '验证码错误或已过期');
    return signIn(ctx, acc.register(cellphone, password));
  });

  api.post('/user/login', (ctx) => {
    const user = acc.login(ctx.params.cellphone, ctx.params.password);
    return user ? signIn(ctx, user) : fail(20005, '手机号或密码错误');
  });

  api.post('/user/resetPassword', (ctx) => {
    const { cellphone, password, captcha } = ctx.params;
    const user = acc.userByPhone(cellphone);
    if (!user) return fail(20002, '该手机号未注册');
    if (!acc.validPassword(password)) return fail(20004, '密码不符合规则');
    if (!acc.checkCaptcha(cellphone, '1', captcha)) return fail(20003, '验证码错误或已过期');
    user.password = password;
    return { code: 0 };
  });

  api.post('/user/modifyPassword', withUser((ctx, user) => {
    if (user.password !== ctx.params.old_password) return fail(20010, '原密码错误');
    if (!acc.validPassword(ctx.params.password)) return fail(20004, '密码不符合规则');
    user.password = ctx.params.password;
    return { code: 0 };
  }));

  // Binds a phone number (and a password for it) to the signed-in user.
  api.post('/user/thirdPartBind', withUser((ctx, user) => {
    const { cellphone, password, captcha } = ctx.params;
    const owner = acc.userByPhone(cellphone);
    if (owner && owner !== user) return fail(20001, '该手机号已注册');
    if (!acc.validPassword(password)) return fail(20004, '密码不符合规则');
    if (!acc.checkCaptcha(cellphone, '0', captcha)) return fail(20003, '验证码错误或已过期');
    user.cellphone = cellphone;
    user.password = password;
    return { code: 0 };
  }));

  api.post('/user/editInfo', withUser((ctx, user) => {
    const p = ctx.params;
    if (p.nickname !== undefined) {
      if (!String(p.nickname).trim()) return fail(20007, '昵称不能为空');
      user.nickname = String(p.nickname).trim();
    }
    if (p.gender !== undefined) user.gender_desc = GENDERS[p.gender] || GENDERS[0];
    if (p.birthday !== undefined) {
      if (p.birthday && !/^\d{4}-\d{2}-\d{2}$/.test(p.birthday)) return fail(20008, '生日格式不正确');
      user.birthday = p.birthday;
    }
    return { code: 0 };
  }));

  const avatars = (ctx) => data.avatars.map((a) => ({ avatar_id: a.id, avatar_url: api.base(ctx) + '/img/' + a.image }));

  api.post('/user/avatar_list', withUser((ctx) => ({ code: 0, data: avatars(ctx) })));

  api.post('/user/avatar_set', withUser((ctx, user) => {
    const avatar = avatars(ctx).find((a) => a.avatar_id === String(ctx.params.avatar_id));
    if (!avatar) return fail(20009, '头像不存在');
    user.avatar = avatar.avatar_url;
    return { code: 0 };
  }));

  const ADDRESS = ['addr_name', 'addr_phone', 'addr_province', 'addr_city', 'addr_district', 'addr_detail', 'addr_zipcode'];

  api.post('/user/get_address', withUser((ctx, user) => (user.address ? { code: 0, data: user.address } : { code: 0 })));

  api.post('/user/update_address', withUser((ctx, user) => {
    const p = ctx.params;
    const missing = ADDRESS.find((k) => !String(p[k] || '').trim());
    if (missing) return fail(20011, '地址信息不完整');
    if (!mobile(p.addr_phone)) return fail(20006, '手机号不合法');
    user.address = Object.fromEntries(ADDRESS.map((k) => [k, String(p[k])]));
    return { code: 0 };
  }));

  api.post('/user/logout', withUser((ctx) => {
    acc.signOut(ctx.params.token);
    return { code: 0 };
  }));
};
